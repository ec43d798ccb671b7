/*
 * Hosts a two-page ViewPager of reminder feeds, a RemindStateUpdateFragment and a
 * ShareStatusFragment, which are switched by a two-tab SelectMenuBar. onActivityCreated calls
 * init, then loadRemindTopBar, then initRemindViewPager, because the later two use the views that
 * init binds. Tapping a tab moves the pager to the same index. Selecting a page tells that child
 * fragment through change(index) and highlights the matching tab. Connection callbacks show or
 * hide a networking banner, and tapping the banner opens the system wireless settings.
 */
package com.galveza.android.app.fragments.remind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;

public class RemindFragment extends BaseFragment implements View.OnClickListener{
	protected ArrayList<BaseFragment> fragmentList;
	protected ViewPager viewPager;
	protected SelectMenuBar topSelectMenuBar;
	protected TextView cancel_selected_button;
	/**
	 * Starts at 0, the page set in initRemindViewPager, so a later selection of page 0 while it is
	 * already current only re-highlights the tab.
	 */
	protected int currIndex=0;
	protected TextView titleName;
	protected View titleLay;
	protected View networking;
	protected LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater=inflater;
		return inflater.inflate(R.layout.main_remind, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first: loadRemindTopBar and initRemindViewPager dereference
		// topSelectMenuBar and viewPager, which init assigns.
		init();
		loadRemindTopBar();
		initRemindViewPager();
	}

	@Override
	public void onStart() {
		Log.i("info", "RemindFragment onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.i("info", "RemindFragment onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i("info", "RemindFragment onPause");
		// Puts the title bar back before leaving, undoing any earlier isShowTitle(false).
		isShowTitle(true);
		super.onPause();
	}

	protected void init(){
		fragmentList=new ArrayList<BaseFragment>();
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		topSelectMenuBar=(SelectMenuBar) findViewById(R.id.topMenuBar);
		titleName=(TextView) findViewById(R.id.titleText);
		titleLay=findViewById(R.id.main_title);
		findViewById(R.id.return_button).setVisibility(View.GONE);

		// Looked up in the activity's view hierarchy rather than this fragment's layout.
		cancel_selected_button=(TextView) getActivity().findViewById(R.id.cancel_selected_button);

		titleName.setText(R.string.menu_message);
		
		networking=findViewById(R.id.networking);
		networking.setOnClickListener(this);

		// Tab index equals page index, so tab 1 shows the page at position 1 of fragmentList.
		topSelectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {
			@Override
			public void onMenuClick(int menuIndex, View target) {
				viewPager.setCurrentItem(menuIndex);
			}
		});
	}

	protected void loadRemindTopBar(){
		// Clearing first keeps a repeated call from stacking duplicate tabs; add order fixes tab
		// indices (file status 0, share status 1), matching the page order below.
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.file_status).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.share_status).getView());
		setCurTopMenuStatus(0);
	}

	protected void initRemindViewPager(){
		// Replaces the list created in init; the pager adapter holds this list.
		fragmentList=new ArrayList<BaseFragment>();
		BaseFragment rmindStateFragment = new RemindStateUpdateFragment();
		BaseFragment shareStatusFragment = new ShareStatusFragment();
		fragmentList.add(rmindStateFragment);
		fragmentList.add(shareStatusFragment);
		viewPager.removeAllViews();
		// Pages are children of this fragment, so their lifecycle follows it through the child
		// fragment manager.
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so that initial move does not reach onPageSelected.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void setCurTopMenuStatus(int index){
		topSelectMenuBar.setCurrentMenu(index);
	}

	public int getCurrIndex() {
		return currIndex;
	}

	/**
	 * Only page selection matters here; scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// currIndex is set first so that change() and the menu highlight both get the new
			// index. A page that is already the current one (restored when the tab is shown
			// again) is only highlighted.
			if (arg0 != currIndex) {
				currIndex = arg0;
				if(fragmentList.get(arg0)!=null){
					fragmentList.get(arg0).change(currIndex);
				}
			}
			setCurTopMenuStatus(currIndex);
		}

	}

	public void onClick(View v){
		switch(v.getId()){
		case R.id.networking:
			jumpToNetSetting();
			break;
		}
	}

	/**
	 * 跳转到网络设置界面
	 */
	protected void jumpToNetSetting(){
		// Opens the platform's wireless settings screen; the user returns here with Back.
		Intent intent =new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}
	
	@Override
	public void onConnected() {
		// The banner is hidden before the base class handles the connection.
		networking.setVisibility(View.GONE);
		super.onConnected();
	}
	
	@Override
	public void onDisconnected() {
		networking.setVisibility(View.VISIBLE);
		super.onDisconnected();
	}
	
	/**
	 * Only delegates to the base, but holds this fragment's monitor during the call.
	 */
	@Override
	public synchronized IWelberenService getWelberenService() {
		return super.getWelberenService();
	}
	
	/**
	 * true makes the title bar VISIBLE; false makes it GONE, so it takes no space.
	 */
	public void isShowTitle(boolean isShow) {
		if (isShow) {
			titleLay.setVisibility(View.VISIBLE);
		}else {
			titleLay.setVisibility(View.GONE);
		}
	}
}
