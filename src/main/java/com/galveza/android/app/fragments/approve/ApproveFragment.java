/*
 * Hosts three approval lists (waiting, passed, started) in a pager, with a matching top tab bar.
 * onActivityCreated wires the views, adds the tabs, builds the pager and then selects currIndex,
 * which starts at 0. A tab tap moves the pager. A swipe updates currIndex, calls change on the new
 * page's fragment and highlights the tab, and getCurrIndex reports the page shown.
 */
package com.galveza.android.app.fragments.approve;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.CustomViewPager;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;

public class ApproveFragment extends BaseFragment implements
		MenuBar.OnMenuClickListener, View.OnClickListener, CustomViewPager.ScrollListener {

	/**
	 * Page indexes; they match the order of the tabs in loadTopBar and the fragments in
	 * initViewPager.
	 */
	public static final int INDEX_WAITING = 0;
	public static final int INDEX_PASS = 1;
	public static final int INDEX_START = 2;

	private SelectMenuBar topSelectMenuBar;
	private TextView titleName;
	protected TextView return_button;
	private View networking;

	private CustomViewPager viewPager;
	private ArrayList<BaseFragment> fragmentList;
	private int currIndex = 0;

	/**
	 * Saved in onCreateView for subclasses, since this class itself does not read it.
	 */
	protected LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View layout = inflater.inflate(R.layout.main_colleague, null);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();

		loadTopBar();

		initViewPager();

		// Tabs must already be added by loadTopBar for this index to have a tab to highlight.
		setCurTopMenuStatus(currIndex);

		viewPager.setCurrentItem(currIndex);
	}

	private void init() {
		findViewById(R.id.welberen_logo).setVisibility(View.GONE);
		return_button = (TextView) findViewById(R.id.return_button);
		titleName = (TextView) findViewById(R.id.titleText);

		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		titleName.setText(R.string.approve_list);
		topSelectMenuBar.setOnMenuClickListener(this);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);

		networking = findViewById(R.id.networking);
		networking.setOnClickListener(this);
		
		return_button.setVisibility(View.VISIBLE);
		return_button.setOnClickListener(this);
		
		// Registered after the fragment itself; the fragment's onMenuClick is empty, so this
		// listener is what moves the pager on a tab tap.
		topSelectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {
			@Override
			public void onMenuClick(int menuIndex, View v) {
				viewPager.setCurrentItem(menuIndex);
			}
		});

	}

	private void loadTopBar() {
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.top_badge_tab_item, R.drawable.top_tab, R.string.approve_waiting)
				.getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.top_badge_tab_item, R.drawable.top_tab, R.string.approve_pass)
				.getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.top_badge_tab_item, R.drawable.top_tab, R.string.approve_start)
				.getView());
	}

	private void setCurTopMenuStatus(int index) {
		topSelectMenuBar.setCurrentMenu(index);
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
	}

	private void initViewPager() {
		fragmentList = new ArrayList<BaseFragment>();

		BaseFragment waitFragment = new ApproveWaitFragment();
		BaseFragment passFragment = new ApprovePassFragment();
		BaseFragment startFragment = new ApproveStartFragment();

		fragmentList.add(waitFragment);
		fragmentList.add(passFragment);
		fragmentList.add(startFragment);

		// Clears any views left in the pager before the new adapter is set.
		viewPager.removeAllViewsInLayout();
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setScrollListener(this);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps currIndex in step with swipes so getCurrIndex reports the page shown.
			currIndex = arg0;
			// Calls change on the newly selected page's fragment with its index.
			if (fragmentList.get(arg0) != null) {
				((BaseFragment) fragmentList.get(arg0)).change(currIndex);
			}
			setCurTopMenuStatus(currIndex);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.return_button:
			backFragment();
			break;

		default:
			break;
		}

	}

	@Override
	public void scrollLeft() {

	}

	public int getCurrIndex() {
		return currIndex;
	}

}
