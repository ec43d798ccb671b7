package com.galveza.android.app.fragments.colleague;

import android.content.Intent;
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

/**
 * The colleague tab: frequent contacts (page 0) and the department directory (page 1) in a
 * pager with a tab bar kept in step. Opened with key_form 2 (picking colleagues to share a file
 * with, arguments fileId, folderId, code, sharedto) it shows the directory alone, without tabs.
 * The pages find the title bar, search bar and tools bar of this layout through the activity.
 */
public class ColleagueFragment extends BaseFragment implements View.OnClickListener,
		CustomViewPager.ScrollListener {

	/** Page indexes; ColleagueListFragment.getIndex() is INDEX_COLLEAGUE. */
	public static final int INDEX_FREQUENT = 0;
	public static final int INDEX_COLLEAGUE = 1;

	/** key_form value of the share-permission flow (EnterpriseDiscFragment.showColleagueForSharePer). */
	public static final short FORM_SHARE_PER = 2;

	private ArrayList<BaseFragment> fragmentList;
	private CustomViewPager viewPager;
	private SelectMenuBar topSelectMenuBar;
	private TextView titleName;
	private View networking;
	private int currIndex = INDEX_FREQUENT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_colleague, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The directory page checks getCurrIndex() when it is created, so the index is set before
		// the pager gets its adapter.
		if (isFromPer()) {
			currIndex = INDEX_COLLEAGUE;
		}
		init();
		loadTopBar();
		initViewPager();
		if (isFromPer()) {
			isShowTopBar(false);
		} else {
			setCurTopMenuStatus(currIndex);
			viewPager.setCurrentItem(currIndex);
		}
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.titleText);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		networking = findViewById(R.id.networking);
		networking.setOnClickListener(this);
		// The directory shows the return button when it needs one (inside a department, or in
		// the share flow).
		findViewById(R.id.return_button).setVisibility(View.GONE);

		titleName.setText(currIndex == INDEX_FREQUENT ? R.string.usualcontact : R.string.colleagues);

		topSelectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {
			@Override
			public void onMenuClick(int menuIndex, View v) {
				// Only the pager is moved; onPageSelected updates the index and the highlight.
				viewPager.setCurrentItem(menuIndex);
			}
		});
	}

	/** Tab order must match the page order in initViewPager. */
	private void loadTopBar() {
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item,
				R.drawable.top_tab, R.string.usualcontact).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item,
				R.drawable.top_tab, R.string.colleagues).getView());
	}

	/**
	 * Both pages get this fragment's arguments (the share flow's file and share data). In the
	 * share flow the pager holds only the directory, while currIndex stays INDEX_COLLEAGUE.
	 */
	private void initViewPager() {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		fragmentList = new ArrayList<BaseFragment>();
		if (!isFromPer()) {
			BaseFragment frequentFragment = new FrequentColleagueFragment();
			frequentFragment.setArguments(new Bundle(args));
			fragmentList.add(frequentFragment);
		}
		BaseFragment colleagueListFragment = new ColleagueListFragment();
		colleagueListFragment.setArguments(new Bundle(args));
		fragmentList.add(colleagueListFragment);

		viewPager.removeAllViewsInLayout();
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setScrollListener(this);
	}

	private void setCurTopMenuStatus(int index) {
		topSelectMenuBar.setCurrentMenu(index);
	}

	/**
	 * Shows or hides the tab bar and lets the pager swipe or not; the directory hides it while it
	 * is inside a department. In the share flow it stays hidden.
	 */
	public void isShowTopBar(boolean isShow) {
		if (isShow && !isFromPer()) {
			viewPager.setCanScroll(true);
			topSelectMenuBar.setVisibility(View.VISIBLE);
		} else {
			viewPager.setCanScroll(false);
			topSelectMenuBar.setVisibility(View.GONE);
		}
	}

	/** True when opened to pick the colleagues a file is shared with (key_form 2). */
	public boolean isFromPer() {
		return getArguments() != null && getArguments().getShort("key_form") == FORM_SHARE_PER;
	}

	public int getCurrIndex() {
		return currIndex;
	}

	/** The page shown: in the share flow the only page, the directory. */
	public BaseFragment getCurFragment() {
		if (isFromPer()) {
			return fragmentList.get(0);
		}
		return fragmentList.get(currIndex);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			if (index != currIndex) {
				currIndex = index;
				if (fragmentList.get(index) != null) {
					fragmentList.get(index).change(currIndex);
				}
				setCurTopMenuStatus(currIndex);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/** A result of a screen the page started (the share's default right) goes to the page. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragmentList != null && !fragmentList.isEmpty()) {
			getCurFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Back goes to the current page first (the directory steps up one department). */
	@Override
	protected boolean onBackPressed() {
		if (fragmentList == null || fragmentList.isEmpty()) {
			return false;
		}
		return getCurFragment().dispathBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.networking:
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnected() {
		// The networking banner is shown only while disconnected.
		networking.setVisibility(View.GONE);
		super.onConnected();
	}

	@Override
	public void onDisconnected() {
		networking.setVisibility(View.VISIBLE);
		super.onDisconnected();
	}

	@Override
	public void scrollLeft() {
	}

	@Override
	public void scrollRight() {
	}
}
