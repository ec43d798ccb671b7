/*
 * Hosts a three-page transfer list of uploading, downloading and completed items in a ViewPager,
 * with a top tab bar kept in step in both directions. The arguments choose the starting page and
 * record which disc tab opened the list. Once the activity exists, views are bound, the tabs are
 * built and the pager is filled. The back button either restarts MainActivity with a command and
 * tab extra or pops this fragment.
 */
package com.galveza.android.app.fragments.transportlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;

public class TransListFragment extends BaseFragment implements MenuBar.OnMenuClickListener, View.OnClickListener{
	
	private ViewPager viewPager;
	private ArrayList<BaseFragment> fragmentList;
	/**
	 * Index of the shown page, from 0 to 2. It stays 0 when the arguments are missing or name an
	 * unknown page, and page changes update it.
	 */
	private int currIndex;
	private SelectMenuBar topSelectMenuBar;
	private TextView titleName;
	private ImageView welberen_logo;
	private View back;
	private Button btnAllSelected;
	private String tab;
	/**
	 * Disc tab name from the show_disc_tab argument. When it is non-null, the back button
	 * relaunches MainActivity instead of popping this fragment.
	 */
	private String backTab;
	/**
	 * 显示上载界面
	 */
	public static final String UPLOAD_PAGE="upload_page";
	/**
	 * 显示下载界面
	 */
	public static final String DOWNLOAD_PAGE="download_page";
	/**
	 * 显示完成界面
	 */
	public static final String FINISH_PAGE="finish_page";
	/**
	 * Argument key whose value should be one of the three page names above; the names are compared
	 * ignoring case.
	 */
	public static final String SHOW_CUR_PAGE="show_cur_page";
	//上载界面/0
	public static final int INDEX_UPLOAD_FRA=0;
	//下载界面/1
	public static final int INDEX_DOWNLOAD_FRA=1;
	//完成界面/2
	public static final int INDEX_FINISH_FRA=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.transportlist, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments()!=null){
			tab = getArguments().getString(SHOW_CUR_PAGE);
			backTab = getArguments().getString("show_disc_tab");
			// A null tab falls to the else branch and selects upload. For example, "Finish_Page"
			// matches FINISH_PAGE ignoring case and selects index 2.
			if(tab!=null&&!tab.equalsIgnoreCase(UPLOAD_PAGE)){
				if(tab!=null&&tab.equalsIgnoreCase(DOWNLOAD_PAGE)){
					currIndex = INDEX_DOWNLOAD_FRA;
				}else if(tab!=null&&tab.equalsIgnoreCase(FINISH_PAGE)){
					currIndex = INDEX_FINISH_FRA;
				}
			}else{
				currIndex = INDEX_UPLOAD_FRA;
			}
		}
		// init must run first, because the other two use topSelectMenuBar and viewPager, which it
		// binds.
		init();
		loadTranstopMenuBar();
		initTransListViewPager();
	}
	
	private void loadTranstopMenuBar(){
		topSelectMenuBar.removeAllViews();
		// Tabs are added in the same order as the pager fragments, so a tab index equals its page
		// index.
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.uploading).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.transdownloading).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.completed).getView());
		setCurTopMenuStatus(currIndex);
	}
	
	private void initTransListViewPager(){
		fragmentList = new ArrayList<BaseFragment>();
		BaseFragment transUploadFrag = new TransportUploadFragment();
		BaseFragment transDownloadFrag = new TransportDownloadFragment();
		BaseFragment transCompletedFrag = new TransportCompletedFragment();
		fragmentList.add(transUploadFrag);
		fragmentList.add(transDownloadFrag);
		fragmentList.add(transCompletedFrag);
		viewPager.removeAllViews();
		// The child fragment manager is used because the pages are nested inside this fragment.
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Opens on the page chosen from the arguments, and the top bar was already set to the same
		// index.
		viewPager.setCurrentItem(currIndex);
	}
	
	/**
	 * @Description: 根据当前tab位置来显示哪个tab状态
	 * @param currIndex 当前tab位置
	 */
	private void setCurTopMenuStatus(int currIndex){
		topSelectMenuBar.setCurrentMenu(currIndex);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int arg0) {
			
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		public void onPageSelected(int cur_idx) {
			// Selecting the page already recorded in currIndex does nothing, so the page and tab
			// bar are not updated twice.
			if(currIndex!=cur_idx){
				currIndex = cur_idx;
				if(fragmentList.get(cur_idx)!=null){
					// The newly shown page receives its own index through change before the top
					// bar is updated.
					fragmentList.get(cur_idx).change(currIndex);
				}
				setCurTopMenuStatus(currIndex);
			}
		}
	}
	
	private void init(){
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		topSelectMenuBar = (SelectMenuBar)findViewById(R.id.topMenuBar);
		titleName = (TextView)findViewById(R.id.titleText);
		btnAllSelected = (Button)findViewById(R.id.all_selected_button);
		btnAllSelected.setVisibility(View.GONE);
		welberen_logo = (ImageView)findViewById(R.id.welberen_logo);
		back = (View)findViewById(R.id.return_button);
		back.setVisibility(View.VISIBLE);
		welberen_logo.setVisibility(View.GONE);
		topSelectMenuBar.setOnMenuClickListener(this);
		back.setOnClickListener(this);
		titleName.setText(R.string.transfer_list);
	}

	@Override
	public void onMenuClick(int index, View view) {
		// A tab click only moves the pager, and onPageSelected then syncs currIndex and the tab
		// bar.
		viewPager.setCurrentItem(index);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_button:
				// A backTab other than the four listed still starts MainActivity, but with no
				// extras.
				if(backTab!=null){
					Intent it = new Intent(getActivity(),MainActivity.class);
					if(backTab.equalsIgnoreCase("tab_enterprise_dis")){
						it.putExtra("cmd", 5);
						it.putExtra("show_disc_tab", "tab_enterprise_dis");
					}else if(backTab.equalsIgnoreCase("tab_personal_disc")){
						it.putExtra("cmd", 6);
						it.putExtra("show_disc_tab", "tab_personal_disc");
					}else if(backTab.equalsIgnoreCase("tab_linkfile")){
						it.putExtra("cmd", 4);
						it.putExtra("show_disc_tab", "tab_linkfile");
					}else if(backTab.equalsIgnoreCase("tab_linkfile_per")){
						it.putExtra("cmd", 7);
						it.putExtra("show_disc_tab", "tab_linkfile_per");
					}
					getActivity().startActivity(it);
				}else{
					//返回上一页
					this.backFragment();
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Returns the shown page index: 0 upload, 1 download, 2 completed.
	 */
	public int getCurrIndex() {
		return currIndex;
	}
}
