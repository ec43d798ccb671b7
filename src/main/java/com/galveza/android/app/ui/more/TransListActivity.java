/*
 * Shows a three-page transfer list: a tab bar with upload, downloading and completed tabs sits
 * above a ViewPager that holds one fragment for each tab. onCreate must run init first, because
 * both the tab bar setup and the pager setup use the view fields that init assigns. Tapping a tab
 * moves the pager through onMenuClick, and swiping a page moves the tab highlight through
 * MyOnPageChangeListener, so the two stay in step both ways. The FrameActivity methods take no
 * action here and return false or null.
 */
package com.galveza.android.app.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.fragments.transportlist.TransportCompletedFragment;
import com.galveza.android.app.fragments.transportlist.TransportDownloadFragment;
import com.galveza.android.app.fragments.transportlist.TransportUploadFragment;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;

public class TransListActivity extends BaseActivity implements
		MenuBar.OnMenuClickListener, View.OnClickListener, FrameActivity {

	/**
	 * Page indexes match the tab indexes of topSelectMenuBar: 0 is upload, 1 is downloading and 2
	 * is completed.
	 */
	private ViewPager viewPager;
	private SelectMenuBar topSelectMenuBar;
	private Button btnAllSelected;
	private TextView titleName;
	private ImageView welberen_logo;
	private View back;

	/**
	 * Last page index reported by onPageSelected, starting at 0; it is passed straight on to the
	 * tab bar.
	 */
	private int currIndex = 0;// 当前页卡编号

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transportlist);
		// init must come first, because the next two calls dereference the view fields it assigns
		// and would throw NullPointerException without them.
		init();
		loadTranstopMenuBar();
		initTransListViewPager();
	}

	/**
	 * 加载顶部导航条
	 */
	@SuppressWarnings("static-access")
	private void loadTranstopMenuBar() {
		// Clearing the bar first stops a repeated call from adding a second set of tabs. The order
		// of the addView calls sets each tab's index, and that order must match the fragment order
		// in initTransListViewPager.
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(this,
				R.layout.top_tab_item, R.drawable.top_tab, R.string.uploading)
				.getView());
		topSelectMenuBar.addView(new IconIndicator(this,
				R.layout.top_tab_item, R.drawable.top_tab, R.string.transdownloading)
				.getView());
		topSelectMenuBar.addView(new IconIndicator(this,
				R.layout.top_tab_item, R.drawable.top_tab, R.string.completed)
				.getView());
		// 默认选择显示第一栏
		setCurTopMenuStatus(0);
	}

	/**
	 * 初始化传送列表视图
	 */
	private void initTransListViewPager() {
		// Adding order gives the fragments page indexes 0 to 2, which must match the tab order,
		// since onMenuClick passes a tab index straight to setCurrentItem.
		ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
		BaseFragment transUploadFrag = new TransportUploadFragment();
		BaseFragment transDownloadFrag = new TransportDownloadFragment();
		BaseFragment transCompletedFrag = new TransportCompletedFragment();
		fragmentList.add(transUploadFrag);
		fragmentList.add(transDownloadFrag);
		fragmentList.add(transCompletedFrag);

		viewPager.removeAllViews();
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 默认选择显示第一栏
		viewPager.setCurrentItem(0);
		// The listener is registered after setCurrentItem(0), so that first selection does not
		// pass through onPageSelected; loadTranstopMenuBar has already selected tab 0.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 设置top栏选中状态
	private void setCurTopMenuStatus(int curr) {
		topSelectMenuBar.setCurrentMenu(curr);
	}

	/**
	 * 初始化各控件
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		titleName = (TextView) findViewById(R.id.titleText);
		btnAllSelected = (Button) findViewById(R.id.all_selected_button);
		btnAllSelected.setVisibility(View.VISIBLE);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		back = findViewById(R.id.back);
		// The back view is shown in place of the hidden logo and is handled in onClick, which
		// finishes the activity.
		back.setVisibility(View.VISIBLE);
		welberen_logo.setVisibility(View.GONE);

		topSelectMenuBar.setOnMenuClickListener(this);
		back.setOnClickListener(this);
		titleName.setText(R.string.transfer_list);
	}

	/**
	 * top选择监听
	 */
	@Override
	public void onMenuClick(int index, View view) {
		// The tab index is used as the page index. For example, tapping the third tab gives 2 and
		// shows the completed fragment, which then fires onPageSelected and selects the same tab
		// again.
		viewPager.setCurrentItem(index);
	}

	/**
	 * 页面左右切换监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Mirrors a swipe onto the tab bar, so swiping from page 0 to page 1 highlights the
			// downloading tab.
			currIndex = arg0;
			setCurTopMenuStatus(currIndex);
		}
	}
    @Override
	public void onClick(View v) {
		// Only the back view is handled; any other id reaches default and does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	public boolean loadFragment(Class<?> classAry, Bundle bundle) {
		return false;
	}

	@Override
	public void backFragment(int layer) {

	}

	@Override
	public void backFragment() {

	}

	@Override
	public boolean setSlidingMenuTouchModeAbove(int mode) {
		return false;
	}

	@Override
	public void showBottomBar(boolean visiable) {

	}

	@Override
	public void backFragment(Bundle bundle) {

	}

	@Override
	public Handler getHandler() {

		// Returns null, so code that uses this activity as a FrameActivity gets no Handler from
		// it.
		return null;
	}

}
