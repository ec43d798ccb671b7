/*
 * Runs the disc screen: a title bar, a top menu bar tied to a pager of child fragments, a "more
 * operations" grid, a search bar and an upload/download status bar. onActivityCreated binds the
 * views, builds the tab indicators and the grid, reads the SHOW_DISC_TAB argument to pick the
 * starting page or a selection mode, builds the pager pages, then starts transfer monitoring. A
 * ContentObserver on the transport URI posts TransferRunnable, which counts unfinished uploads and
 * downloads and sends them to mHandler; handleMsg turns the counts into a coloured tip and shows
 * or hides the bar. Grid actions, toggle checks and edge swipes go to the registered
 * GridListListener, while back presses and activity results go to the current page.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.CustomViewPager;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.fragments.netdisc.SelectFromEntFragment;
import com.galveza.android.app.fragments.netdisc.SelectFromPerFragment;
import com.galveza.android.app.fragments.remind.MyRemindFragment;
import com.galveza.android.app.fragments.transportlist.TransListFragment;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.tools.UIDelay;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the listener for the toggle, search text, clicks, grid item clicks, pager
 * edge swipes and UIDelay callbacks, so each handler below is called by the matching widget or
 * helper.
 */
public class DiscFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, CustomViewPager.ScrollListener, UIDelay.UIDelayListener {

	private static final String TAG = DiscFragment.class.getSimpleName();

	/**
	 * Page indices that onActivityCreated stores in currIndex for the matching SHOW_DISC_TAB
	 * value; loadToTransList maps an index back to its tab name.
	 */
	public static final int INDEX_ENT_DISC = 0;

	public static final int INDEX_PER_DISC = 1;

	public static final int INDEX_LINK_DISC = 2;

	public static final int INDEX_PER_LINK_DISC = 3;

	/**
	 * Tab names compared case-insensitively against the SHOW_DISC_TAB argument; loadToTransList
	 * writes the same strings as literals, so a change here must be made there too.
	 */
	public static final String TAB_ENT_DISC = "tab_enterprise_dis";

	public static final String TAB_PER_DISC = "tab_personal_disc";

	public static final String TAB_LINK_DISC = "tab_linkfile";

	public static final String TAB_LINK_PER_DISC = "tab_linkfile_per";

	/**
	 * With this tab value the starting page index is read from the int argument "code";
	 * Bundle.getInt gives 0 when "code" is absent.
	 */
	public static final String TAB_FROM_SHARE_PER = "tab_from_share_per";

	/**
	 * The three TAB_FROM_* copy, move and share values only set a flag and keep the default page;
	 * initEntViewPager then passes the file ids on to the first page.
	 */
	public static final String TAB_FROM_PER_MOVE = "tab_from_per_move";

	public static final String TAB_FROM_PER_COPY = "tab_from_per_copy";

	public static final String TAB_FROM_SHARE_COPY = "tab_from_share_copy";

	/**
	 * Argument key whose value chooses the starting tab or mode in onActivityCreated.
	 */
	public static final String SHOW_DISC_TAB = "show_disc_tab";

	/**
	 * These two values switch the pager into a single-page selection mode (netSelect 1 or 2)
	 * instead of the normal three pages.
	 */
	public static final String TAB_SELECT_FROM_DISC = "tab_select_from_disc";

	public static final String TAB_SELECT_FROM_PER = "tab_select_from_per";

	/**
	 * Argument key that is copied unchanged from this fragment's arguments into the selection
	 * page's arguments.
	 */
	public static final String TAB_SELECT_FROM = "tab_select_from";

	public static final String CUR_INDEX_DISC = "cur_index_disc";
	
	/**
	 * Name of a JVM system property. Because system properties are process-wide, a "true" set by
	 * the cancel button is still seen by later DiscFragment instances in the same process.
	 */
	public static final String FORCE_CLOSE_DOWN_UP_BAR = "force_close_down_up_bar";
	
	/**
	 * FragmentList
	 */
	protected ArrayList<BaseFragment> fragmentList;

	/**
	 * LayoutInflater
	 */
	protected LayoutInflater inflater;

	/**
	 * CustomViewPager
	 */
	protected CustomViewPager viewPager;

	/**
	 * topSelectMenuBar
	 */
	protected SelectMenuBar topSelectMenuBar;

	/**
	 * temp current
	 */
	private int tempSelect = 0;

	/**
	 * current select index
	 */
	private int currIndex = 0;
	
	/**
	 * GestureDetector
	 */
	protected GestureDetector gestureDetector;

	/**
	 * isFromPerCopy ->isFrom show disc copy
	 */
	protected boolean isFromPerCopy;

	/**
	 * isFromPerMove -> isFrom show disc move
	 */
	protected boolean isFromPerMove;

	/**
	 * isFromShareCopy-> isFrom share copy
	 */
	protected boolean isFromShareCopy;

	/**
	 * networking
	 */
	protected View networking;

	/**
	 * title
	 */
	private RelativeLayout titleBar;

	/**
	 * title txt
	 */
	private TextView titleName;

	/**
	 * moreBtn, toggles the more operations grid
	 */
	private ToggleButton operatingButton;

	/**
	 * moreFileOperLay
	 */
	private FrameLayout moreFileOperLay;
	
	/**
	 * upload_download_Lay
	 */
	private RelativeLayout upload_download_Lay;
	
	/**
	 * upload_download_tips
	 */
	private TextView upload_download_tips;
	
	/**
	 * cancel_show_tips
	 */
	private Button cancel_show_tips;

	/**
	 * search bar
	 */
	private RelativeLayout searchBar;

	/**
	 * search edit
	 */
	private EditText searchEdit;

	/**
	 * cancel searchBTN
	 */
	private Button cancelSearchBTN;

	/**
	 * more operations adapter
	 */
	private FileMoreAdapter fileMoreAdapter;

	/**
	 * menuSpace
	 */
	private ImageView menuSpace;

	/**
	 * space
	 */
	private ImageView space;

	/**
	 * docList to moreFileOper GridView
	 */
	private GridView moreFileOper;

	/**
	 * gridViewList
	 */
	private ArrayList<GridInfo> gridList;

	/**
	 * Receiver for grid actions, the toggle's checkButton and the pager's edge swipes; while it is
	 * null, those events are ignored.
	 */
	private GridListListener girdGridListListener;

	/**
	 * isChangeOperateButton
	 */
	protected boolean isChangeOperateButton;

	/**
	 * 输入法管理器
	 */
	private InputMethodManager inputManager;


	/***
	 * 标志，是否需要从外部跳转到当前的页面
	 */
	public boolean isJump;
	
	/***
	 * 再外面需要跳转到的页面
	 */
	public long jumpId;
	
	/**
	 * 正在下载的个数
	 * */
	private int downloadUnFinishSize;
	
	/**
	 * 正在上传的个数
	 * */
	private int uploadUnFinishSize;
	
	/**
	 * 上传离下载正在传输的文件数
	 * */
	private int transportNumber;

	/**
	 * True while the bar is showing active-transfer counts; handleMsg uses it so the "completed"
	 * message and page refresh happen only after a bar was shown.
	 */
	private boolean isShowUploadDownloadBar = false;
	
	/**
	 * 是否手动关闭了上传下载提示栏
	 */
	private boolean isForceCancelShow =  false;
	
	/**
	 * 上传（下载）进度提示
	 * */
	private String isUploading;
	private String isDownloading;
	/**
	 * Full tip text built by handleMsg; the colour spans are placed by searching this string.
	 */
	private String uploadDownTips;
	
	private TransportProvider transportProvider;
	private TransferObserver transferObserver;
	/**
	 * Time in milliseconds of the last change that TransferObserver accepted, used to drop bursts
	 * of changes that arrive less than 10 ms apart.
	 */
	private long  lastTime;
	
	/**
	 * Receives the count messages sent by TransferRunnable and drops them unless the fragment is
	 * resumed, so the views are not updated while it is paused or stopped.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {// handle ui operation
			super.handleMessage(msg);
			if(isResumed()) {
			handleMsg(msg.obj);
			}
		};
	};


	/**
	 * Callbacks for whoever calls setGirdGridListListener; the fragment calls them from
	 * onItemClick, onCheckedChanged and the pager's scrollLeft and scrollRight.
	 */
	public interface GridListListener {
		// create file
		public void createTxtFile();
		// create folder
		public void createFolder();
		// to search
		public void search();
		// loader all
		public void loadedAll();
		// to scan file
		public void scan();
		// show in gird mode or listview mode
		/**
		 * @params show_gird -> GridView mode
		 * @params show_list -> ListView mode
		 */
		public void showListType(String mode);
		// sort by ("name","updatetime","size")
		public void sort(String sort);
		// show checkBox to control choose files
		public void showCheckBox();
		// to check to sure
		public void checkButton();
		// upload file to this folder
		public void uploadFile();
		
		
		/**
		 * 向左滑动，返回上一层
		 * */
		public void scrollLeft();
		/**
		 * 向右滑动，退出当前界面
		 * */
		public void scrollRight();
	}

	// to get current path in every fragments operating
	protected ArrayList<RouteEntity> getCurrentPath() {
		// Reads the route list stored in the SaveRouteData singleton under getListRouteKey(); the
		// cast is unchecked, so the stored value must be a list of RouteEntity.
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}

	/**
	 * according to index to diff fragment_key
	 * 
	 * @return String
	 */
	protected String getListRouteKey() {
		// Fixed key; because the method is protected, a subclass can override it to make
		// getCurrentPath read a different route list.
		return "enterprise_main_data_list";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		// With a null root, the layout_ attributes on the layout's root element are not applied
		// against the container.
		return inflater.inflate(R.layout.main_disc, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because loadDiskTopBar, setMoreFileOperGridView, initEntViewPager
		// and the transfer code all use the views it binds.
		init();
		netSelect = 0;
		loadDiskTopBar();
		setMoreFileOperGridView();
		
		// At most one branch matches; if there are no arguments or the tab is unknown, currIndex
		// keeps its value (0 on first creation) and netSelect stays 0. Example:
		// TAB_SELECT_FROM_PER sets netSelect 2 and currIndex 1.
		if (getArguments() != null) {
			String tab = getArguments().getString(SHOW_DISC_TAB);
			if (tab != null && tab.equalsIgnoreCase(TAB_ENT_DISC)) {
				currIndex = INDEX_ENT_DISC;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_PER_DISC)) {
				currIndex = INDEX_PER_DISC;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_LINK_DISC)) {
				currIndex = INDEX_LINK_DISC;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_LINK_PER_DISC)) {
				currIndex = INDEX_PER_LINK_DISC;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_SELECT_FROM_DISC)) {
				netSelect = 1;
				currIndex = 0;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_SELECT_FROM_PER)) {
				netSelect = 2;
				currIndex = 1;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_FROM_PER_COPY)) {
				isFromPerCopy = true;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_FROM_PER_MOVE)) {
				isFromPerMove = true;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_FROM_SHARE_COPY)) {
				isFromShareCopy = true;
			} else if (tab != null && tab.equalsIgnoreCase(TAB_FROM_SHARE_PER)) {
				currIndex = getArguments().getInt("code");
			}
		}		
		// Built only after argument parsing, because initEntViewPager reads netSelect and the copy
		// and move flags set above.
		initEntViewPager();
        viewPager.setCurrentItem(currIndex);
		// The top bar is updated directly because currIndex already equals the target page, so
		// onPageSelected's index != currIndex guard would skip the update.
		setCurTopMenuStatus(currIndex);
		
		// Transfer monitoring starts last, after the pager exists, because handleMsg may call
		// updateUI on the current page.
		setUploadDonwloadTips();
	}
	
	/**
	 * Creates the provider used for the counts, registers an observer for the transport URI and
	 * every URI below it (notifyForDescendants true), and posts one TransferRunnable right away,
	 * so the bar shows the current state before any change is seen.
	 */
	private void setUploadDonwloadTips () {
		transportProvider = new TransportProvider(getContext());
		
		//注册一个观察者监听上传下载相关
		transferObserver = new TransferObserver(getHandler());
		// This registration is undone in onDestroyView.
		getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);
		
		mHandler.post(new TransferRunnable());
	}
	
	/**
	 * 0：正常显示；1：从企业网盘选择；2：从个人网盘选择
	 */
	private int netSelect = 0;
	/**
	 * In selection modes the pager holds one page; otherwise it holds three pages in the order
	 * enterprise disc, remind and link file, matching the three indicators added by
	 * loadDiskTopBar.
	 */
	protected void initEntViewPager() {
		fragmentList = new ArrayList<BaseFragment>();
		if (netSelect == 1) {
			BaseFragment fragment = new SelectFromEntFragment();
			Bundle b = new Bundle();
			// getArguments() is non-null here because netSelect becomes 1 or 2 only inside the
			// arguments check in onActivityCreated.
			b.putString(TAB_SELECT_FROM, getArguments().getString(TAB_SELECT_FROM));
			fragment.setArguments(b);
			fragmentList.add(fragment);
		} else if (netSelect == 2) {
			BaseFragment fragment = new SelectFromPerFragment();
			Bundle b = new Bundle();
			b.putString(TAB_SELECT_FROM, getArguments().getString(TAB_SELECT_FROM));
			fragment.setArguments(b);
			fragmentList.add(fragment);
		}
		
		if (netSelect == 0) {
			BaseFragment fragment0 = new EnterpriseDiscFragment();
			// Copy takes precedence over move. Each flag is reset once used, so a later rebuild
			// creates the first page with an empty bundle.
			if (isFromPerCopy || isFromPerMove) {
				Bundle b = new Bundle();
				Bundle b2 = new Bundle();
				if (isFromPerCopy) {
					isFromPerCopy = false;
					// Copy passes long arrays of file and folder ids nested under
					// "isFormUserToShare"; move passes the serializable "fileIds" under
					// "isFormPerToShare".
					b.putLongArray("fileIds", getArguments().getLongArray("fileIds"));
					b.putLongArray("folderIds", getArguments().getLongArray("folderIds"));
					b2.putBundle("isFormUserToShare", b);
				} else if (isFromPerMove) {
					isFromPerMove = false;
					b.putSerializable("fileIds", getArguments().getSerializable("fileIds"));
					b2.putBundle("isFormPerToShare", b);
				}
				fragment0.setArguments(b2);
			} else {
				// Every page gets a non-null bundle, because onPageSelected and changePage call
				// getArguments() on pages without a null check in changePage.
				fragment0.setArguments(new Bundle());
			}
			
			BaseFragment fragment1 = new MyRemindFragment();
			fragment1.setArguments(new Bundle());
			
			BaseFragment fragment2 = new LinkFileFragment();
			fragment2.setArguments(new Bundle());

			fragmentList.add(fragment0);
			fragmentList.add(fragment1);
			fragmentList.add(fragment2);
		} 
		// Drops the old page views before the new adapter is attached when the pager is rebuilt.
		viewPager.removeAllViewsInLayout();
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Lets CustomViewPager report edge swipes to scrollLeft and scrollRight, which forward
		// them to the listener.
		viewPager.setScrollListener(this);
	}

	/**
	 * The order of the entries is the position numbering that onItemClick's switch expects: 0
	 * upload, 1 scan, 2 multiple choice, 3 search, 4 new folder, 5 load all, 6 to 8 sort by name,
	 * time and size.
	 */
	private void setMoreFileOperGridView() {
		fileMoreAdapter = new FileMoreAdapter(getActivity());
		gridList = new ArrayList<GridInfo>();
		gridList.add(new GridInfo(R.string.upload, R.drawable.upload));
		gridList.add(new GridInfo(R.string.scan, R.drawable.scan));
		gridList.add(new GridInfo(R.string.multipleChoice, R.drawable.multiple_choice));
		gridList.add(new GridInfo(R.string.search, R.drawable.filesearch));
		gridList.add(new GridInfo(R.string.newfloder_dialogtitle, R.drawable.new_folder));
		gridList.add(new GridInfo(R.string.loader_all, R.drawable.loaded_all));
		gridList.add(new GridInfo(R.string.sort_as_name, R.drawable.file_sortbynamesmall));
		gridList.add(new GridInfo(R.string.sort_as_time, R.drawable.file_sortbytime));
		gridList.add(new GridInfo(R.string.sort_as_size,R.drawable.file_sortbysize));
		fileMoreAdapter.setList(gridList);
		moreFileOper.setAdapter(fileMoreAdapter);
		moreFileOper.setOnItemClickListener(this);
	}

	/**
	 * Binds the views and sets this fragment as click handler for the tips bar, its cancel button,
	 * the networking banner and the cancel-search button; the space overlay only gets its listener
	 * when the grid finishes opening.
	 */
	private void init() {
		titleBar = (RelativeLayout) findViewById(R.id.title);
		titleName = (TextView) findViewById(R.id.titleText);
		operatingButton = (ToggleButton) findViewById(R.id.more_operating);
		moreFileOperLay = (FrameLayout) findViewById(R.id.fileMoreOperat);
		upload_download_Lay = (RelativeLayout) findViewById(R.id.upload_download_Lay);
		upload_download_tips = (TextView) findViewById(R.id.upload_download_tips);
		moreFileOper = (GridView) findViewById(R.id.moreFileOper_GridView);
		searchBar = (RelativeLayout) findViewById(R.id.search_bar);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		cancelSearchBTN = (Button) findViewById(R.id.cancel_search_button);
		cancel_show_tips = (Button) findViewById(R.id.cancel_show_tips);
		cancel_show_tips.setOnClickListener(this);
		upload_download_Lay.setOnClickListener(this);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		space = (ImageView) findViewById(R.id.space);
		titleName.setText(R.string.enterprise_files);
		networking = findViewById(R.id.networking);
		operatingButton.setVisibility(View.VISIBLE);
		operatingButton.setOnCheckedChangeListener(this);
		networking.setOnClickListener(this);
		// A tap on the menu bar only moves the pager; MyOnPageChangeListener then updates
		// currIndex and highlights the menu item.
		topSelectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {
			@Override
			public void onMenuClick(int index, View v) {
				viewPager.setCurrentItem(index);
			}
		});
		cancelSearchBTN.setOnClickListener(this);
	}

	/**
	 * The indicator order must match the order of fragmentList, because menu index and page index
	 * are used as the same number.
	 */
	protected void loadDiskTopBar() {
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.all).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.favorite).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.link).getView());
		setCurTopMenuStatus(0);
	}

	protected void setCurTopMenuStatus(int index) {
		topSelectMenuBar.setCurrentMenu(index);
	}

	/**
	 * Hiding the top bar also locks pager swiping, so the page cannot change while its tab is not
	 * visible.
	 */
	public void isShowTopBar(boolean isShow) {
		if (isShow) {
			viewPager.setCanScroll(true);
			topSelectMenuBar.setVisibility(View.VISIBLE);
		} else {
			viewPager.setCanScroll(false);
			topSelectMenuBar.setVisibility(View.GONE);
		}
	}

	/**
	 * When the flag is true, user taps on the toggle call checkButton instead of opening the grid.
	 * Setting the check state here triggers no action, because onCheckedChanged only reacts to
	 * pressed buttons.
	 */
	public void changeOperateButton(boolean isChangeOperateButton) {
		this.isChangeOperateButton = isChangeOperateButton;
		if (isChangeOperateButton) {
			operatingButton.setChecked(true);
		} else {
			operatingButton.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The isPressed test keeps programmatic setChecked calls, such as the ones in hideGridView
		// and changeOperateButton, from opening the grid or confirming again.
		if (buttonView.isPressed()&&buttonView.getId() == operatingButton.getId()) {
			if (isChangeOperateButton) {
				if (getGirdGridListListener() != null) {
					getGirdGridListListener().checkButton();
				}
			} else {
				isShowFileMore(isChecked);
			}
		}
	}

	private void isShowFileMore(boolean isChecked) {
		if (isChecked) {
			showGridView();
		} else {
			hideGridView();
		}
	}

	/**
	 * Acts only when the grid is GONE, so repeated calls do not restart the animation. The space
	 * overlay becomes visible and clickable only when the animation ends; a tap on it calls
	 * hideGridView through onClick.
	 */
	private void showGridView() {
		if (moreFileOper.getVisibility() == View.GONE) {
			moreFileOper.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_menu_in);
			moreFileOper.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					Log.i("info", "onAnimationStart");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i("info", "onAnimationRepeat");
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					space.setVisibility(View.VISIBLE);
					space.setOnClickListener(DiscFragment.this);
				}
			});
		}
	}

	/**
	 * The grid is set GONE at once and the out animation plays on it. The overlay is disabled at
	 * both the start and the end of the animation, so taps on it stop as soon as hiding begins.
	 */
	private void hideGridView() {
		if (moreFileOper.getVisibility() == View.VISIBLE) {
			moreFileOper.setVisibility(View.GONE);
			moreFileOper.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_menu_out);
			moreFileOper.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					space.setOnClickListener(null);
					space.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					space.setOnClickListener(null);
					space.setVisibility(View.GONE);
				}
			});
		}
		// The toggle is unchecked even when the grid was already hidden, so it stays in step when
		// the grid is closed by the overlay or by an item click.
		operatingButton.setChecked(false);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Runs only for a real page change. The page's change() runs before its arguments are
		 * cleared, so it can still read values such as the bundle put there by changePage; after
		 * that the bundle is empty but not null.
		 */
		@Override
		public void onPageSelected(int index) {
			if (index != currIndex) {
				currIndex = index;
				if(fragmentList.get(index)!=null){
					fragmentList.get(index).change(currIndex);
				}
				setCurTopMenuStatus(currIndex);
				if(fragmentList.get(index)!=null&&fragmentList.get(index).getArguments()!=null){
					fragmentList.get(index).getArguments().clear();
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Passing true swaps the title bar for the search bar, focuses the field, shows the keyboard
	 * and adds this fragment as text watcher. Passing false hides the keyboard using the cancel
	 * button's window token, clears the text and restores the title bar.
	 */
	private void enabledSearch(boolean con) {
		inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (con) {
			searchBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			inputManager.showSoftInput(searchEdit, 0);
			searchEdit.addTextChangedListener(this);
		} else {
			inputManager.hideSoftInputFromWindow(cancelSearchBTN.getWindowToken(), 0);
			searchEdit.setText("");
			searchBar.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);	
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.upload_download_Lay:
		   loadToTransList();
			break;
		case R.id.cancel_show_tips:
			if (upload_download_Lay!= null)
				upload_download_Lay.setVisibility(View.GONE);
			// handleMsg rereads this property on each count message, so while it is "true" the bar
			// stays hidden even when transfers are running.
			System.setProperty("force_close_down_up_bar", "true");
			break;
		case R.id.networking:
			jumpToNetSetting();
			break;
		case R.id.space:
			hideGridView();
			break;
		case R.id.cancel_search_button:
			enabledSearch(false);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * jump to network setting interface
	 */
	private void jumpToNetSetting() {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}
	
	/**
	 * Picks the transfer list page from the last counts seen by handleMsg: pending uploads give
	 * upload_page, otherwise pending downloads give download_page, and none give finish_page.
	 * Example: uploads 0 and downloads 3 give download_page. Because the counts are list sizes and
	 * never negative, exactly one branch applies.
	 */
	private void loadToTransList() {
		    Bundle bundle = new Bundle();
			int index = getCurrIndex();
	        if (uploadUnFinishSize > 0) {
	        	bundle.putString("show_cur_page", "upload_page");
			}else if (uploadUnFinishSize == 0 && downloadUnFinishSize > 0) {
				bundle.putString("show_cur_page", "download_page");
			}else if (uploadUnFinishSize == 0 && downloadUnFinishSize == 0) {
				bundle.putString("show_cur_page", "finish_page");
			}
			// Maps the current page index back to its tab name; an index above 3 adds no tab
			// entry.
			if (index == 0) {
				bundle.putString("show_disc_tab", "tab_enterprise_dis");
			}else if (index == 1) {
				bundle.putString("show_disc_tab", "tab_personal_disc");
			}else if (index == 2) {
				bundle.putString("show_disc_tab", "tab_linkfile");
			}else if (index == 3) {
				bundle.putString("show_disc_tab", "tab_linkfile_per");
			}
    		loadFragment(TransListFragment.class,bundle);
	}

	/**
	 * Highlights the tapped entry, forwards the matching action when a listener is set, and always
	 * closes the grid afterwards, even when there is no listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		fileMoreAdapter.setSelectNum(position);
		fileMoreAdapter.notifyDataSetInvalidated();
		switch (position) {
		case 0: // upload files
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().uploadFile();
			}
			break;
		case 1: // scan file
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().scan();
			}
			break;
		case 2: // checkbox to choose more files
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().showCheckBox();
			}
			break;
		case 3: // search
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().search();
			}
			break;
		case 4: // show folder dialog
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().createFolder();
			}
			break;
		case 5: // loader all
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().loadedAll();
			}
			break;
		case 6: // sort by name
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().sort("name");
			}
			break;
		case 7: // sort by time
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().sort("updatetime");
			}
			break;
		case 8: // sort by size
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().sort("size");
			}
			break;
		case 9: // change to gird mode
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().showListType("show_gird");
			}
			break;
		case 10: // change to list mode
			if (getGirdGridListListener() != null) {
				getGirdGridListListener().showListType("show_list");
			}
			break;
		default:
			break;
		}
		hideGridView();
	}

	public GridListListener getGirdGridListListener() {
		return girdGridListListener;
	}

	public void setGirdGridListListener(GridListListener girdGridListListener) {
		this.girdGridListListener = girdGridListListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the page the pager is showing; nothing is forwarded before the pager
		// has pages.
		if (fragmentList != null && (viewPager != null)&&fragmentList.size()!=0) {
				fragmentList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
		}
	}

	public int getCurrIndex() {
		return currIndex;
	}

	/**
	 * In per-disc selection mode the pager has only one page while onActivityCreated set currIndex
	 * to 1, so currIndex is reset to 0 here before indexing; this also changes what getCurrIndex
	 * returns afterwards.
	 */
	public BaseFragment getCurFragment() {
		if (netSelect == 2) {
			currIndex = 0;
		}
		return fragmentList.get(currIndex);
	}

	/**
	 * to get current viewPager
	 * 
	 * @return ViewPager
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	/***
	 * change to the share page as a param
	 * 
	 * @param bundle
	 */
	public void changePage(Bundle bundle) {
		// Puts the bundle into the first page's existing arguments and then pages to it; if the
		// pager was on another page, onPageSelected calls change(0) before clearing those
		// arguments.
		fragmentList.get(0).getArguments().putBundle("isFormUserToShare", bundle);
		getViewPager().setCurrentItem(0);
	}
	
	/***
	 * 跳转到第一个tab页
	 */
	public void jumpItem() {
		isJump = true;
		getViewPager().setCurrentItem(0);
	}

	@Override
	protected boolean onBackPressed() {
		// The back press goes to the current page; the result is whatever that page returns, and
		// false when there is no page.
		Fragment f = getCurFragment();
		boolean dispathBackPressed = false;
		if (f != null) {
			if (f instanceof BaseFragment) {
				BaseFragment b = (BaseFragment) f;
				dispathBackPressed = b.dispathBackPressed();
			}
		}
		return dispathBackPressed;
	}
	
	@Override
	public void onConnected() {
		// The networking banner is hidden while connected and shown while disconnected; tapping it
		// opens the system wireless settings.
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
		// Edge swipes reported by CustomViewPager are passed to the listener, and are ignored when
		// none is set.
		if (getGirdGridListListener() != null) {
			getGirdGridListListener().scrollLeft();
		}
	}

	@Override
	public void scrollRight() {
		if (getGirdGridListListener() != null) {
			getGirdGridListListener().scrollRight();
		}
	}
	
	//----------------------------------------------upload list一系列逻辑start-------------------------------------------------------------------
	
	private List<TransportDTO> getUploadUnfinishList() {
		// The size of this list is used as the count of unfinished uploads for the current
		// enterprise and user.
		return transportProvider.getUploadListALL(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), 0L, 0L);
	}
	
	private List<TransportDTO> getDownloadUnfinishList() {
		return transportProvider.getDownloadListALL(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), 0L, 0L);
	}
	
	@Override
	public void onDestroyView() {
		
		// Stops change notifications, then hides and disables the bar and clears
		// isShowUploadDownloadBar; messages that are still queued are dropped by mHandler's
		// isResumed check.
		if(transferObserver != null && getContentResolver()!= null)
		{
			getContentResolver().unregisterContentObserver(transferObserver);
		}
		enableShowUploadDownloadBar(false);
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
	/**
	 * Disabling uses INVISIBLE, which keeps the bar's layout space, whereas the cancel button and
	 * onPostExecute use GONE, which removes it.
	 */
	public void enableShowUploadDownloadBar(boolean enable){
		isShowUploadDownloadBar = enable;
		if (upload_download_Lay != null) {
			upload_download_Lay.setEnabled(enable);
			if (enable) {				
				upload_download_Lay.setVisibility(View.VISIBLE);
			} else {
				upload_download_Lay.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 处理消息
	 * */
	private void handleMsg(Object obj){
		
		// Rereads the system property on each message, which overrides any value set through
		// setIsForceCancelShow.
		isForceCancelShow = Boolean.parseBoolean(System.getProperty(FORCE_CLOSE_DOWN_UP_BAR, "false"));
		
		@SuppressWarnings("unchecked")
		List<Integer> unFinishListSize = (List<Integer>) obj;
		uploadUnFinishSize = unFinishListSize.get(0);
		downloadUnFinishSize = unFinishListSize.get(1);
		transportNumber = uploadUnFinishSize + downloadUnFinishSize;
		String clickToSee = getString(R.string.click_to_see);

		// When both counts are positive, the first colour span runs from the start to the first
		// occurrence of the R.string.one text. The second span covers the two characters that
		// begin two places after the first comma; for example, a comma at 10 colours characters 12
		// and 13.
		if (uploadUnFinishSize > 0 && downloadUnFinishSize > 0) {
			if (!isForceCancelShow) {
				isShowUploadDownloadBar = true;
				enableShowUploadDownloadBar(isShowUploadDownloadBar);
				isUploading = String.format(getString(R.string.is_uploading), uploadUnFinishSize);
				isDownloading = String.format(getString(R.string.is_downloading), downloadUnFinishSize);
				uploadDownTips = isUploading + ", " + isDownloading + "," + clickToSee;
				int[] index = new int[3];
				index[0]= (uploadDownTips.indexOf(getString(R.string.one)));
				SpannableStringBuilder style = new SpannableStringBuilder(uploadDownTips);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.upload_download_number)), 0, 	index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				index[1] = (uploadDownTips.indexOf(","));
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.upload_download_number)),	index[1] + 2, index[1] + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			    upload_download_tips.setText(style);
			}
		} else {
			if (uploadUnFinishSize > 0) {
				if (!isForceCancelShow) {
					isShowUploadDownloadBar = true;
					enableShowUploadDownloadBar(isShowUploadDownloadBar);
					isUploading = String.format(getString(R.string.is_uploading), uploadUnFinishSize);
					uploadDownTips = isUploading + "," + clickToSee;
					SpannableStringBuilder style = new SpannableStringBuilder(uploadDownTips);
					int index0 = (uploadDownTips.indexOf(getString(R.string.one)));
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.upload_download_number)),	0, index0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					upload_download_tips.setText(style);
				}
			} else if (downloadUnFinishSize > 0) {
				if (!isForceCancelShow) {
					isShowUploadDownloadBar = true;
					enableShowUploadDownloadBar(isShowUploadDownloadBar);
					isDownloading = String.format(getString(R.string.is_downloading), downloadUnFinishSize);
					// The download-only text starts with two spaces, and the colour span starting
					// at 0 includes them.
					uploadDownTips = "  " + isDownloading + "," + clickToSee;
					SpannableStringBuilder style = new SpannableStringBuilder(uploadDownTips);
					int index0 = (uploadDownTips.indexOf(getString(R.string.one)));
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.upload_download_number)),	0, index0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					upload_download_tips.setText(style);
				}
			} else {
				// Runs once per batch: only when a bar was shown and both counts are zero. It
				// refreshes the current page through updateUI, then, unless dismissed, shows the
				// completed text and starts a UIDelay of 5000 whose onPostExecute removes the bar.
				// If dismissed, the flag stays true.
				if (isShowUploadDownloadBar && uploadUnFinishSize == 0	&& downloadUnFinishSize == 0) {
					if (fragmentList != null) {
						fragmentList.get(viewPager.getCurrentItem()).updateUI();
					}
					if (!isForceCancelShow) {
						isShowUploadDownloadBar = false;
						upload_download_tips.setText(getString(R.string.transport_completed));
						new UIDelay(this).execute(5000l);
					}
				}
			}
		}
	}
	
	@Override
	public void onPreExecute() {
		
	}
	
	/**
	 * UIDelay callback after the completion message; GONE removes the bar from the layout.
	 */
	@Override
	public void onPostExecute() {
		if (upload_download_Lay != null) {
			upload_download_Lay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置是否强制关闭上传（下载进度提示）
	 * @param isForce
	 */
	public void setIsForceCancelShow(boolean isForce){
		// This value lasts only until the next count message, because handleMsg reloads it from
		// the system property.
		isForceCancelShow = isForce;
	}
	
	/**
	 * Throttles notifications: a change less than 10 ms after the last accepted one is dropped.
	 * Example: changes at 0, 5 and 12 ms: 0 is accepted, 5 is dropped, 12 is accepted. Each
	 * accepted change posts a count after 10 ms, but only while the fragment is resumed.
	 */
	class TransferObserver extends ContentObserver {

		public TransferObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {		
			super.onChange(selfChange);
			if(System.currentTimeMillis() -lastTime >= 10){
				lastTime = System.currentTimeMillis();			
				if(isResumed()){
					mHandler.postDelayed(new TransferRunnable(),10);		
				}
			}
		}
	}
	
	/**
	 * Queries both unfinished lists on mHandler's thread, then sends the two sizes as a message
	 * instead of calling handleMsg directly; both the send and the handling check isResumed.
	 */
	class TransferRunnable implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			Integer uploadListSize = getUploadUnfinishList().size();
			Integer downloadListSize = getDownloadUnfinishList().size();
			List<Object> objList = new ArrayList<Object>();
			objList.add(uploadListSize);
			objList.add(downloadListSize);
			msg.obj = objList;
			if(isResumed()){
				mHandler.sendMessage(msg);				
			}
		}
	}	
	
	//------------------------------------upload list一系列逻辑end-------------------------------------------------------------
}
