/*
 * Reuses DiscFragment's pager screen with two pages, a LinkFileFragment and a PerLinkFileFragment.
 * initEntViewPager builds the child fragments in page order and hands them to a pager adapter.
 * loadDiskTopBar adds two matching tab indicators and selects the first. Index 0 in both lists
 * must refer to the same page.
 */
package com.galveza.android.app.fragments.links;

import android.os.Bundle;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.fragments.disc.LinkFileFragment;
import com.galveza.android.app.fragments.disc.PerLinkFileFragment;
import com.galveza.android.widget.IconIndicator;

import java.util.ArrayList;

public class LinksFragment extends DiscFragment{
	@Override protected void initEntViewPager() {
		fragmentList = new ArrayList<BaseFragment>();
		
		BaseFragment linkFileFragment = new LinkFileFragment();

		// Each child gets an empty Bundle, so getArguments in the child returns a non-null value.
		linkFileFragment.setArguments(new Bundle());
		BaseFragment perlinkFragment= new PerLinkFileFragment();
		perlinkFragment.setArguments(new Bundle());
		
		fragmentList.add(linkFileFragment);
		fragmentList.add(perlinkFragment);

		// Removes existing child views before the new adapter is set.
		viewPager.removeAllViewsInLayout();
		// Using the child fragment manager ties the pages to this fragment's lifecycle.
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setScrollListener(this);
	}

	@Override protected void loadDiskTopBar(){
		// Cleared first so calling this again does not duplicate tabs.
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.top_badge_tab_item, R.drawable.top_tab, R.string.link_files_share).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.top_badge_tab_item, R.drawable.top_tab, R.string.link_files_per).getView());
		// Selects tab 0, which matches the LinkFileFragment at index 0 of fragmentList.
		setCurTopMenuStatus(0);
	}
}
