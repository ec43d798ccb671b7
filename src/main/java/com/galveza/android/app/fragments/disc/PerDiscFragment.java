/*
 * Builds the five pages of the personal disc screen and their matching top tabs. initEntViewPager
 * creates the pages in a fixed order: all, self, personal share, my share, link. loadDiskTopBar
 * adds the tab views in the same order, so tab i matches page i. When the screen is opened from a
 * share copy, the file and folder ids in this fragment's arguments are passed on to the first
 * page.
 */
package com.galveza.android.app.fragments.disc;

import android.os.Bundle;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.fragments.share.PerMyShareFragment;
import com.galveza.android.app.fragments.share.PerShareFragment;
import com.galveza.android.widget.IconIndicator;

import java.util.ArrayList;

public class PerDiscFragment extends DiscFragment{
	
	@Override
	protected void initEntViewPager() {
		fragmentList = new ArrayList<BaseFragment>();//personal
		BaseFragment AllPersonalDiscFragment = new AllPersonalDiscFragment();
		// The ids are nested under "isFormShareToPer" in the first page's arguments. The flag is
		// then cleared, so a later rebuild gives that page an empty Bundle.
		if(isFromShareCopy){
			Bundle bundle = new Bundle();
			Bundle mainBundle = new Bundle();
			if(isFromShareCopy){
				isFromShareCopy = false;
				bundle.putLongArray("fileIds", getArguments().getLongArray("fileIds"));
				bundle.putLongArray("folderIds", getArguments().getLongArray("folderIds"));
				mainBundle.putBundle("isFormShareToPer", bundle);
			}
			AllPersonalDiscFragment.setArguments(mainBundle);
		}else{
			AllPersonalDiscFragment.setArguments(new Bundle());
		}
		BaseFragment personalDiscFragment = new PersonalDiscFragment();
		personalDiscFragment.setArguments(new Bundle());
		BaseFragment perShareFragment = new PerShareFragment();
		perShareFragment.setArguments(new Bundle());
		BaseFragment perMyShareFragment = new PerMyShareFragment();
		perMyShareFragment.setArguments(new Bundle());
		BaseFragment perlinkFileFragment = new PerLinkFileFragment();
		perlinkFileFragment.setArguments(new Bundle());
		// The order of these adds fixes each page's index. PerLinkFileFragment.getIndex returns 4,
		// its place as the fifth page, and jumpToLocation there moves to page 1, the
		// PersonalDiscFragment.
		fragmentList.add(AllPersonalDiscFragment);
		fragmentList.add(personalDiscFragment);
		fragmentList.add(perShareFragment);
		fragmentList.add(perMyShareFragment);
		fragmentList.add(perlinkFileFragment);
		// Old page views are cleared before a new adapter is set, so a rebuild does not leave
		// stale children.
		viewPager.removeAllViewsInLayout();
		// The child fragment manager is used because the pages are nested inside this fragment.
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setScrollListener(this);
	}
	
	@Override
	protected void loadDiskTopBar(){
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.all).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.menu_self).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.per_share).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.my_share).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.link).getView());
		// Tab 0 is marked as current, matching the pager's first page.
		setCurTopMenuStatus(0);
	}

}
