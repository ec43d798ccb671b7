/*
 * Hosts a local-upload screen: a top tab bar with four file-type menus above a swipeable pager,
 * plus a search bar and a network banner. onActivityCreated wires it in a fixed order: view
 * lookup, then tabs, then pager pages. After that, the pager's page listener keeps currIndex and
 * the highlighted tab in step, and tab taps move the pager. Activity results and back presses are
 * passed on to the page fragment. Scroll callbacks from the custom pager go to an optional
 * GridListListener, and connectivity callbacks show or hide the banner, which opens wireless
 * settings when tapped.
 */
package com.galveza.android.app.fragments.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.CustomViewPager;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.tools.UIDelay;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;

public class UploadLocalFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, CustomViewPager.ScrollListener, UIDelay.UIDelayListener {

	private static final String TAG = "DiscFragment";

	/** 当前顶部tab页内容 */
	public static final String CUR_INDEX_DISC = "cur_index_disc";

	private RelativeLayout titleBar;
	private TextView titleName;

	private RelativeLayout searchBar;

	private EditText searchEdit;

	private Button cancelSearchBTN;

	private CustomViewPager viewPager;

	protected LayoutInflater inflater;

	private SelectMenuBar topSelectMenuBar;

	/**
	 * Banner that is shown while disconnected and hidden on reconnect; tapping it opens the system
	 * wireless settings.
	 */
	protected View networking;

	private ImageView space;

	/**
	 * 默认选中
	 */
	private int tempSelect = 0;

	/**
	 * Looked up again on every enabledSearch call rather than once.
	 */
	private InputMethodManager inputManager;

	/**
	 * Pages behind the pager adapter; null until initEntViewPager runs, which is why
	 * onActivityResult checks it.
	 */
	ArrayList<BaseFragment> fragmentList;

	/**
	 * Position of the selected page, written by onPageSelected and read by getCurFragment;
	 * onActivityCreated moves the pager back to it.
	 */
	private int currIndex = 0;

	/**
	 * Page indices follow the order in which loadDiskTopBar adds the tabs: image, video, doc, all.
	 */
	public static final int INDEX_PHOTO = 0;

	public static final int INDEX_VIDEO = 1;

	public static final int INDEX_DOC = 2;

	public static final int INDEX_ALL = 3;

	protected GestureDetector gestureDetector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated with a null parent, so the root is not attached here and gets no layout params
		// from container.
		return inflater.inflate(R.layout.upload_local, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because it looks up the views that the tab and pager setup below
		// dereference.
		init();
		loadDiskTopBar();
		initEntViewPager();
		// Restores the remembered page, then re-highlights the matching tab, since loadDiskTopBar
		// reset the highlight to 0.
		viewPager.setCurrentItem(currIndex);
		setCurTopMenuStatus(currIndex);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute() {
	}

	// 页卡内容
	private void initEntViewPager() {
		// Builds a fresh list and adapter; removeAllViewsInLayout clears any views a previous
		// adapter left before the new one is set.
		fragmentList = new ArrayList<BaseFragment>();

		BaseFragment uploadPhotoFragment = new UploadAllFragment();
		// Each page gets an empty arguments Bundle, so changePage can write into getArguments()
		// without a null check.
		uploadPhotoFragment.setArguments(new Bundle());
		BaseFragment uploadVideoFragment = new UploadAllFragment();
		uploadVideoFragment.setArguments(new Bundle());
		BaseFragment uploadDocFragment = new UploadAllFragment();
		uploadDocFragment.setArguments(new Bundle());
		BaseFragment uploadAllFragment = new UploadAllFragment();
		uploadAllFragment.setArguments(new Bundle());

		// only the first page is added to the pager
		fragmentList.add(uploadPhotoFragment);
		viewPager.removeAllViewsInLayout();
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Makes the pager report scrolls back through scrollLeft and scrollRight below.
		viewPager.setScrollListener(this);
	}

	// 初始化
	private void init() {
		titleBar = (RelativeLayout) findViewById(R.id.title);
		titleName = (TextView) findViewById(R.id.titleText);
		searchBar = (RelativeLayout) findViewById(R.id.search_bar);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		cancelSearchBTN = (Button) findViewById(R.id.cancel_search_button);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		// A tab tap only moves the pager; the page listener then updates currIndex and the tab
		// highlight.
		topSelectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {

			@Override
			public void onMenuClick(int menuIndex, View view) {
				viewPager.setCurrentItem(menuIndex);
			}
		});
		// Assigned after the menu listener is created; the listener reads this field at click
		// time, so it is set by then.
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		space = (ImageView) findViewById(R.id.space);
		networking = findViewById(R.id.networking);

		networking.setOnClickListener(this); // 网络设置
	}

	// 载入顶部导航栏
	private void loadDiskTopBar() {
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab,
				R.string.menu_image).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab,
				R.string.menu_video).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab,
				R.string.menu_doc).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab,
				R.string.menu_all).getView());
		// Highlights the first tab; onActivityCreated then overrides this with currIndex.
		setCurTopMenuStatus(0);
	}

	// 设置当前tab页
	private void setCurTopMenuStatus(int index) {
		topSelectMenuBar.setCurrentMenu(index);
	}

	/**
	 * 设置文件类型选项卡的是否显示
	 */
	public void isShowTopBar(boolean flag) {
		// true enables swiping and shows the tab bar; false locks swiping and removes the bar from
		// layout with GONE rather than INVISIBLE.
		if (flag) {
			viewPager.setCanScroll(true);
			topSelectMenuBar.setVisibility(View.VISIBLE);
		} else {
			viewPager.setCanScroll(false);
			topSelectMenuBar.setVisibility(View.GONE);
		}

	}

	private GridListListener girdGridListListener;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignores check changes that did not come from a user press, such as setChecked calls made
		// in code.
		if (!buttonView.isPressed()) {
			return;
		}
	}

	public GridListListener getGirdGridListListener() {
		return girdGridListListener;
	}

	public void setGirdGridListListener(GridListListener girdGridListListener) {
		this.girdGridListListener = girdGridListListener;
	}

	protected ArrayList<RouteEntity> getCurrentPath() {
		// Reads the shared route map of the SaveRouteData singleton at the key from
		// getListRouteKey and casts the entry unchecked to a list of RouteEntity; subclasses can
		// override the key.
		return (ArrayList) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}

	protected String getListRouteKey() {
		return "enterprise_main_data_list";
	}

	/**
	 * 搜索栏的显示与隐藏
	 */
	private void enabledSearch(boolean con) {
		inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (con) {
			searchBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			// The focusable flags are set before requestFocus, otherwise the field cannot take
			// focus for the keyboard.
			searchEdit.requestFocus();
			inputManager.showSoftInput(searchEdit, 0);
			searchEdit.addTextChangedListener(this);
		} else {
			// The keyboard is hidden through the cancel button's window token before the bar goes
			// away; clearing the text also fires the TextWatcher callbacks.
			inputManager.hideSoftInputFromWindow(cancelSearchBTN.getWindowToken(), 0);
			searchEdit.setText("");
			searchBar.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.networking:// 网络设置
			this.jumpToNetSetting();
			break;
		// Closes search: hides the keyboard, clears the query and brings back the title bar.
		case R.id.cancel_search_button:// 返回搜索按钮
			enabledSearch(false);
			break;

		}
	}

	private void jumpToNetSetting() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		this.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Guards against a result that arrives before onActivityCreated has built the pager and
		// list.
		if (fragmentList == null || viewPager == null) {
			return;
		}
		if (fragmentList.size() == 0) {
			return;
		}
		// Hands the result to the page at the pager's current item, for example item 0 goes to
		// fragmentList.get(0).
		fragmentList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	}

	public int getCurrIndex() {
		return currIndex;
	}

	public BaseFragment getCurFragment() {
		// Indexes the list with currIndex, so that value must be a valid position in fragmentList.
		return fragmentList.get(currIndex);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void changePage(final Bundle bundle) {
		// Stores the bundle under "isFormUserToShare" in the first page's arguments and then shows
		// that page; initEntViewPager must have run.
		fragmentList.get(0).getArguments().putBundle("isFormUserToShare", bundle);
		getViewPager().setCurrentItem(0);
	}

	// viewPager页面切换监听事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Order matters: remember the index, tell the page through change(currIndex), then
			// highlight the tab with the same number.
			currIndex = arg0;
			if (fragmentList.get(arg0) != null) {
				BaseFragment fragment = fragmentList.get(arg0);
				fragment.change(currIndex);
			}
			setCurTopMenuStatus(currIndex);

		}

	}

	@Override
	protected boolean onBackPressed() {
		// Looks up the child fragment registered under the pager's id and lets it decide through
		// dispathBackPressed; returns false when none is found or it is not a BaseFragment.
		Fragment f = getChildFragmentManager().findFragmentById(R.id.viewpager);
		if (f != null && f instanceof BaseFragment) {
			BaseFragment baseFragment = (BaseFragment) f;
			return baseFragment.dispathBackPressed();
		}
		return false;

	}

	/**
	 * 网络改变时状态
	 */
	@Override
	public void onConnected() {
		// The banner is hidden before the base class handles the connection change.
		networking.setVisibility(View.GONE);
		super.onConnected();
	}

	@Override
	public void onDisconnected() {
		// The banner is shown while offline, so the user can tap through to settings.
		networking.setVisibility(View.VISIBLE);
		super.onDisconnected();
	}

	/**
	 * 向左滚动到另一个Fragment
	 */
	@Override
	public void scrollLeft() {
		// Called by the pager as its ScrollListener and passed on only when a GridListListener was
		// set; otherwise it is ignored.
		if (getGirdGridListListener() != null) {
			getGirdGridListListener().scrollLeft();
		}
	}

	/**
	 * 向右滚动到另一个Fragment
	 */
	@Override
	public void scrollRight() {
		// Same forwarding as scrollLeft, for the other direction.
		if (getGirdGridListListener() != null) {
			getGirdGridListListener().scrollRight();
		}
	}

	/**
	 * Receiver for the pager's scroll callbacks, installed with setGirdGridListListener.
	 */
	public interface GridListListener {
		/**
		 * 向左滚动到另一个Fragment
		 */
		public void scrollLeft();

		/**
		 * 向右滚动到另一个Fragment
		 */
		public void scrollRight();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
