/*
 * Shows a two-page recycle screen: a tab bar with an enterprise-files tab and a personal-files tab
 * sits above a ViewPager holding one fragment for each. onCreate runs init before setting up the
 * tab bar and the pager, because both read the view fields that init assigns. Tapping a tab moves
 * the pager and swiping a page moves the tab highlight, while currIndex records the last selected
 * page for getCurrIndex.
 */
package com.galveza.android.app.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.fragments.recycle.RecycleEnterFileFragment;
import com.galveza.android.app.fragments.recycle.RecyclePersonalFileFragment;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;

public class TransRecycleActivity extends BaseActivity implements
		MenuBar.OnMenuClickListener, View.OnClickListener {
	private ViewPager viewPager;
	private SelectMenuBar topSelectMenuBar;
	/**
	 * Holds the two page fragments in tab order: index 0 is enterprise files and index 1 is
	 * personal files.
	 */
	private ArrayList<BaseFragment> fragmentList;
	private View back;
	private TextView titleName;

	/**
	 * Starts at 0 and changes only in onPageSelected; getCurrIndex returns it.
	 */
	private int currIndex = 0;// 当前页卡编号

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trashrecycle);
		init();
		loadRecytopMenuBar();
		initRecycleViewPager();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		titleName = (TextView) findViewById(R.id.titleText);
		back = findViewById(R.id.back);

		topSelectMenuBar.setOnMenuClickListener(this);
		back.setOnClickListener(this);
		titleName.setText(R.string.recycle);
	}

	/**
	 * 加载顶部导航条
	 */
	@SuppressWarnings("static-access")
	private void loadRecytopMenuBar() {
		// Removing the old tabs first keeps the count at two. The adding order gives enterprise
		// files index 0 and personal files index 1, matching the fragment list.
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(this,
				R.layout.top_tab_item, R.drawable.top_tab, R.string.enterprise_files)
				.getView());
		topSelectMenuBar.addView(new IconIndicator(this,
				R.layout.top_tab_item, R.drawable.top_tab, R.string.self_files)
				.getView());
		// 默认选择显示第一栏
		setCurTopMenuStatus(0);
	}

	/**
	 * 初始化回收站视图
	 */
	private void initRecycleViewPager() {
		// Each call builds a new list that replaces any earlier one, and the fragments are added
		// in the same order as the tabs.
		fragmentList = new ArrayList<BaseFragment>();
		BaseFragment recycleEnterFileFrag = new RecycleEnterFileFragment();
		BaseFragment recyclePersonalFileFrag = new RecyclePersonalFileFragment();
		fragmentList.add(recycleEnterFileFrag);
		fragmentList.add(recyclePersonalFileFrag);
		viewPager.removeAllViews();
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 默认选择显示第一栏
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onReceive(Intent intent) {

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {
			currIndex = arg0;
			setCurTopMenuStatus(currIndex);
		}
	}

	/**
	 * Returns the page last reported by onPageSelected, or 0 if no page change has happened yet.
	 */
	public int getCurrIndex() {
		return currIndex;
	}

	// 设置top栏选中状态
	private void setCurTopMenuStatus(int curr) {
		topSelectMenuBar.setCurrentMenu(curr);
	}

	@Override
	public void onMenuClick(int index, View view) {
		// The tab index maps directly to the page index; for example, 1 shows the personal-files
		// fragment.
		viewPager.setCurrentItem(index);
	}

    @Override
	public void onClick(View v) {
		// Only the back view closes the screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
