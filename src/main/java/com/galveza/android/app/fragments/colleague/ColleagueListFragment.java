/*
 * Shows a browsable colleague directory of departments and users, and, when opened from the
 * sharing flow, lets the user tick colleagues and set each one's share permission before saving
 * the share. Navigation goes through the route bar: a department id is saved in the shared
 * SaveRouteData map, the list shows a loading view, a ColleagueAsyncTask loads that department's
 * users and sub-departments, and onFinsh fills the inner Adapter and stops loading. An AsyncNums
 * task then counts online and total users for each listed department, including nested
 * sub-departments, and stores the counts in the adapter's map. Share edits are kept in three lists
 * until the OK button sends them: newly chosen users, existing sharers, and removed sharer ids.
 */
package com.galveza.android.app.fragments.colleague;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.ColleagueAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.disc.RouteBarGirdInfo;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.UserInfoItemClick;
import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.ColleagueIconImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.app.ui.shareper.SharePerSettingPermissionActivity;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.DepartmentDTO;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.ShareDTO;
import com.galveza.business.moudle.ShareOperationType;
import com.galveza.business.moudle.ShareUserDTO;
import com.galveza.business.moudle.ShareUserParam;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColleagueListFragment extends BaseFragment implements
		UsualContactListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener,
		AsyncTaskListener, TextWatcher, FileListToolsBar.Operationlistener,
		CompoundButton.OnCheckedChangeListener, SeletedItemMap.SeletedItemMapListener {
	private static final String TAG = "ColleagueListFragment";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String COLLEAGUE_MAIN_DATA_LIST = "colleague_main_data_list";

	protected final ColleagueIconImageLoader loader = new ColleagueIconImageLoader();

	protected LayoutInflater inflater;

	protected SeletedItemMap selectedItemMap = new SeletedItemMap(this);

	private UserProvider userProvider;
	private DepartmentProvider departmentProvider;
	private PullToRefreshListView mPullRefreshListView;

	private Adapter adapter;

	private RelativeLayout titleBar;

	private RelativeLayout searchBar;
	private RouteBar routeBar;

	/**
	 * Set by change() and cleared when the page is hidden, so setUserVisibleHint runs its reset
	 * only once per showing.
	 */
	private boolean isFragmentShowing = false;

	/**
	 * True from a pull-to-refresh until the by-department network result or error arrives; while
	 * it is set, onTextChanged searches even for blank text.
	 */
	private boolean isFresh = false;

	/**
	 * The push flag of the latest local load, stored so that onFinsh can decide whether to push
	 * the department onto the route bar.
	 */
	private boolean isPush = false;

	private TextView returnBTN;

	private Button searchBTN;

	private ImageView logoIcon;

	private EditText searchEdit;

	private Button cancelSearchBTN;

	private InputMethodManager inputManager;

	private UserInfoItemClick userItemClick;

	private FileListToolsBar toolsbar;

	private View loading_view;
	private TextView title_text;

	private ToggleButton select_all_button;

	private TextView cancel_text_button;

	protected boolean isSelectAll;

	private String searchStr;

	/**
	 * 顶部右侧更多按钮
	 */
	private ToggleButton operatingButton;
	protected GridView routebar_gridview;
	protected ImageView space;
	protected RouteBarGirdviewAdapter routeBarAdapter;

	protected ArrayList<RouteBarGirdInfo> routeBarGridList;
	private Handler handler = new Handler();
	/**
	 * Offset subtracted from the adapter count when deciding whether every row is selected; it is
	 * also the start passed to seleteAll.
	 */
	public int filePosition = 0;
	private LinearLayout share_button_layout;
	private TextView share_limite;
	private TextView share_limite_text;
	/**
	 * Users newly ticked for the share in this session, each with its chosen operation;
	 * addNewSharedUsers keeps it free of duplicate user ids.
	 */
	private List<ShareUserParam> newShareUsers = new ArrayList<ShareUserParam>();
	/**
	 * Ids of users who already held the share and were unticked; setSharePer sends them as
	 * removals.
	 */
	private List<Long> removeShareUsers = new ArrayList<Long>();
	/**
	 * Users who already held the share, taken from the "sharedto" argument in change(); their
	 * operation can be edited in place.
	 */
	private List<ShareUserDTO> sharedUsers = new ArrayList<ShareUserDTO>();
	private Button ok_button;
	/**
	 * User whose permission text was last tapped; onResume applies the returned permission to this
	 * id.
	 */
	private long curChooseId = 0;
	public static final String COOLEAGUE_SINGLE = "colleague_single";
	public static final String COOLEAGUE_CHOOSE = "colleague_choose";
	/**
	 * Polls the colleague data status once a second while it is "running" and reloads the current
	 * department once it reads "finish"; for any other status it stops polling without loading.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if ("running".equals(UserPreferences.getColleagueDataStatus())) {
				handler.postDelayed(this, 1000);
			} else if ("finish".equals(UserPreferences.getColleagueDataStatus())) {
				loadData();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.colleaguelist, null);
	}

	/**
	 * Binds the views and providers before anything reads them; only the current page restores its
	 * saved route and starts loading through change().
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		departmentProvider = new DepartmentProvider(getContext());
		userProvider = new UserProvider(getContext());
		if (isCurFragment()) {
			pushRoute();
			change(getIndex());
		}
		setRouteBarGridView();

	}

	/**
	 * Header views such as the title, search bar and return button belong to the host activity and
	 * are found there, while the list, route bar and share controls are found in this fragment's
	 * own layout.
	 */
	private void init() {
		title_text = (TextView) getActivity().findViewById(R.id.titleText);
		cancel_text_button = (TextView) getActivity().findViewById(
				R.id.cancel_selected_button);
		select_all_button = (ToggleButton) getActivity().findViewById(
				R.id.all_selected_button);
		titleBar = (RelativeLayout) getActivity().findViewById(R.id.title);
		searchBar = (RelativeLayout) getActivity().findViewById(
				R.id.search_bar);
		
		searchBTN = (Button) getActivity().findViewById(R.id.search_button);
		returnBTN = (TextView) getActivity().findViewById(R.id.return_button);
		logoIcon = (ImageView) getActivity().findViewById(R.id.welberen_logo);
		searchEdit = (EditText) getActivity().findViewById(R.id.search_edit);
		cancelSearchBTN = (Button) getActivity().findViewById(
				R.id.cancel_search_button);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		loading_view = findViewById(R.id.loading_view);

		toolsbar = new FileListToolsBar(getActivity(), (MenuBar) getActivity()
				.findViewById(R.id.bottom_toolsBar), this);

		routebar_gridview = (GridView) findViewById(R.id.routebar_gridview);
		space = (ImageView) findViewById(R.id.space);
		routeBar.setVisibility(View.GONE);

		operatingButton = (ToggleButton) getActivity().findViewById(
				R.id.more_operating);

		share_button_layout = (LinearLayout) findViewById(R.id.share_button_layout);
		share_limite_text = (TextView) findViewById(R.id.share_limite_text);
		share_limite = (TextView) findViewById(R.id.share_limite);
		ok_button = (Button) findViewById(R.id.ok_button);
		select_all_button.setOnClickListener(this);
		ok_button.setOnClickListener(this);
		share_limite.setOnClickListener(this);
	}

	protected RouteBar getRouteBar() {
		return routeBar;
	}

	/**
	 * Turns the route bar into a clickable back bar with the return icon, or strips the icon,
	 * listener and padding and hides it at the root.
	 */
	protected void isChangeRouteBar(boolean isChange) {
		if (isChange) {
			getRouteBar().setPadding(5, 18, 5, 18);
			Drawable d = getResources().getDrawable(R.drawable.return_bar);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			getRouteBar().setCompoundDrawables(d, null, null, null);
			getRouteBar().setClickable(true);
			getRouteBar().setEnabled(true);
			getRouteBar().setOnClickListener(this);
			getRouteBar().setVisibility(View.VISIBLE);

		} else {
			getRouteBar().setPadding(5, 0, 5, 0);
			getRouteBar().setCompoundDrawables(null, null, null, null);
			getRouteBar().setOnClickListener(null);
			getRouteBar().setEnabled(false);
			getRouteBar().setClickable(false);
			getRouteBar().setVisibility(View.GONE);
		}
	}

	/** 加载部门目录 */
	private void pushRoute() {
		// Rebuilds the route bar from the path saved under getListRouteKey(); each saved entry
		// carries a department id, and entries whose department no longer exists locally are
		// skipped.
		ArrayList<RouteEntity> paths = getCurrentPath();
		if (null == paths)
			return;
		for (RouteEntity en : paths) {
			Long deptId = (Long) en.data;
			DepartmentDTO department = departmentProvider
					.queryDepartmentByDeptId(UserPreferences.getEnterpriseId(),
							deptId);
			if (department != null) {
				routeBar.push(new RouteEntity(department.getName(), deptId));
			}
		}
	}

	/** 加载默认数据 */
	private void loadData() {
		// With no current route the root, id -1, is loaded and pushed; otherwise the current
		// route's department is reloaded without pushing it again.
		if (routeBar.getCurrentRoute() == null) {
			getLocalDepartmentsAndUsers(-1L, true);
		} else {
			getLocalDepartmentsAndUsers((Long) routeBar.getCurrentRoute().data,
					false);
		}
	}

	/**
	 * 从本地获取数据
	 * 
	 * @param departmentId
	 */
	private void getLocalDepartmentsAndUsers(Long departmentId, boolean isPush) {
		// Only the visible page loads. The adapter is created lazily here, so after
		// setUserVisibleHint drops it the next load builds a fresh one and re-attaches the
		// listeners.
		if (!isCurFragment()) {
			return;
		}
		if (adapter == null) {
			adapter = new Adapter();
			mPullRefreshListView.setOnRefreshListener(this);
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			mPullRefreshListView.getRefreshableView()
					.setDivider(getResources().getDrawable(
							R.color.file_divider));
			mPullRefreshListView.getRefreshableView()
					.setOnItemClickListener(adapter);
		}
		// Each load saves the department id, clears any selection and shows the loading view; the
		// result arrives later in onFinsh.
		saveCurDepartmentId(departmentId);
		selectedItemMap.unSeleteAll();
		isSelectAll = false;
		startLoading();
		this.isPush = isPush;
		// While the colleague data is still being written locally, the runnable retries in a
		// second instead of reading partial data.
		if ("running".equals(UserPreferences.getColleagueDataStatus())) {
			handler.postDelayed(runnable, 1000);
		} else {
			getLocalAllData(departmentId);
		}

	}

	/**
	 * 从本地获取数据后,将routebar跳转到指定部门
	 * 
	 * @param departmentId
	 * @param flag
	 */
	private void loadDepartmentToRouteBar(Long departmentId, boolean flag) {
		// When the department is not in the local store, the route entry is labelled with the
		// generic colleague string, with the id kept.
		if (flag) {
			DepartmentDTO department = departmentProvider
					.queryDepartmentByDeptId(UserPreferences.getEnterpriseId(),
							departmentId);
			if (department != null) {
				routeBar.push(new RouteEntity(department.getName(), departmentId));
			} else {
				routeBar.push(new RouteEntity(getResources().getString(
						R.string.colleague), departmentId));
			}
		}
		// Null and -1 both mean the root, which hides the back UI; any real department id shows
		// it.
		if (departmentId == null || departmentId == -1L) {
			showBackUI(false);
		} else {
			showBackUI(true);
		}

	}

	/**
	 * 显示ui部分
	 * 
	 * @param flag
	 */
	protected void showBackUI(boolean flag) {
		// The parent's top bar is hidden while the back UI is shown. The logo gives way to the
		// return button both inside a department and anywhere in the sharing flow, so that flow
		// can always go back.
		getParent().isShowTopBar(!flag);
		isChangeRouteBar(flag);
		if (flag || getParent().isFromPer()) {
			logoIcon.setVisibility(View.GONE);
			returnBTN.setVisibility(View.VISIBLE);
		} else {
			logoIcon.setVisibility(View.VISIBLE);
			returnBTN.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean onBackPressed() {
		boolean is = false;
		if (returnBTN.getVisibility() == View.VISIBLE) {
			onReturnButtonClick();
			is = true;
		}
		return is;
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	/**
	 * 停止loading
	 */
	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 存储当前显示信息
	 */
	protected void saveCurrentPath() {
		// Stores the route bar's absolute path in the SaveRouteData singleton so pushRoute can
		// restore it when the fragment is recreated.
		SaveRouteData.getInstance().getMap()
				.put(getListRouteKey(), getRouteBar().getAbsRoute());
	}

	/**
	 * 取得路径 Routebar 路径
	 */
	protected ArrayList<RouteEntity> getCurrentPath() {
		// Unchecked cast: the map holds whatever saveCurrentPath stored under this key, or null
		// before the first save.
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance()
				.getMap().get(getListRouteKey());
	}

	/**
	 * Key under which the route path is stored; a subclass can return a different key to keep a
	 * separate path.
	 */
	protected String getListRouteKey() {
		return COLLEAGUE_MAIN_DATA_LIST;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.routeBar: {
			// Closes an open search before showing the path menu, so the search bar and the grid
			// menu are never open together.
			if (cancelSearchBTN.getVisibility() == View.VISIBLE) {
				enabledSearch(false);
			}
			isShowRoutebarList();
		}
			break;
		case R.id.return_button: {
			onReturnButtonClick();
		}
			break;
		case R.id.search_button:
			enabledSearch(true);
			break;
		// Cancelling a search reloads the department from the route bar, or the root if there is
		// none, without pushing a route entry.
		case R.id.cancel_search_button: {
			enabledSearch(false);
			if (routeBar.getCurrentRoute() != null) {
				getLocalDepartmentsAndUsers((Long) routeBar.getCurrentRoute().data,
						false);
			} else {
				getLocalDepartmentsAndUsers(-1L, false);
			}

		}
			break;
		case R.id.space: {
			hideGridView();
		}
			break;
		// Toggles the selection between every row from filePosition up to the adapter count and
		// none at all, then redraws the rows and updates the button text.
		case R.id.all_selected_button: {
			if (isSelectAll) {
				selectedItemMap.unSeleteAll();
				isSelectAll = false;
			} else {
				selectedItemMap.seleteAll(filePosition, adapter.getCount());
				isSelectAll = true;
			}
			adapter.notifyDataSetChanged();
			setSelectAllText();
		}
			break;
		// Opens the default-permission picker; onActivityResult refreshes the summary text when it
		// returns result code 1108.
		case R.id.share_limite: {

			Intent intent = new Intent(getContext(),
					SharePerSettingPermissionActivity.class);

			startActivityForResult(intent, 400);

		}
			break;

		case R.id.ok_button: {
			setSharePer();
		}
			break;
		}

	}

	protected void setSharePer() {
		// The file id and folder flag come from the fragment arguments; the update is sent only
		// when the file id is non-zero.
		long fileId = getArguments().getLong("fileId");
		boolean isFolder = getArguments().getBoolean("folderId");
		// Sends new users plus the kept existing sharers, each with its operation, together with
		// the removed ids.
		List<ShareUserParam> updateUserParams = new ArrayList<ShareUserParam>();
		updateUserParams.addAll(newShareUsers);
		updateUserParams.addAll(getUpdateShareUsers());
		if (fileId != 0) {
			new ColleagueAsyncTask(this, Operation.updateSharePer)
					.setContext(getContext())
					.execute(
							ParamTool.getShareParam(isFolder, fileId,
									updateUserParams, removeShareUsers));
		}
	}

	protected List<ShareUserParam> getUpdateShareUsers() {
		// Returns the existing sharers minus any whose id is in removeShareUsers. For example,
		// sharers {5, 7} with removals {7} yield a single param for user 5 carrying its current
		// operation.
		List<ShareUserParam> updateUserParams = new ArrayList<ShareUserParam>();
		for (int i = 0; i < sharedUsers.size(); i++) {
			boolean isRemove = false;
			for (int j = 0; j < removeShareUsers.size(); j++) {
				if (sharedUsers.get(i).getUserId()
						.equals(removeShareUsers.get(j))) {
					isRemove = true;
					break;
				}
			}
			if (!isRemove) {
				ShareUserParam shareUserParam = new ShareUserParam();
				shareUserParam.setUserId(sharedUsers.get(i).getUserId());
				shareUserParam.setOperation(sharedUsers.get(i).getOperation());
				updateUserParams.add(shareUserParam);
			}
		}
		return updateUserParams;
	}

	/**
	 * 顶部右侧弹出按钮
	 */
	protected void setRouteBarGridView() {
		// 右上角显示聚类
		routeBarAdapter = new RouteBarGirdviewAdapter();
		routeBarGridList = new ArrayList<RouteBarGirdInfo>();
		routeBarAdapter.setList(routeBarGridList);
		routebar_gridview.setAdapter(routeBarAdapter);
		routebar_gridview.setOnItemClickListener(routeBarAdapter);
		if (isCurFragment()) {
			operatingButton.setOnCheckedChangeListener(this);
		}

	}

	protected void isShowRoutebarList() {
		// 判断menu的显示性
		if (routebar_gridview.getVisibility() == View.GONE) {
			routeBarGridList.clear();
			for (int i = 0; i < getRouteBar().getAbsRoute().size(); i++) {
				int img = R.drawable.return_bar;
				if (i == 0) {
					img = R.drawable.contacts_gray;
				}
				RouteBarGirdInfo item = new RouteBarGirdInfo(((RouteEntity) getRouteBar()
						.getAbsRoute().get(i)).name, img, getRouteBar()
						.getAbsRoute().get(i));
				routeBarGridList.add(item);
			}
			routeBarAdapter.notifyDataSetChanged();
			title_text.setText(R.string.colleague_skip);
			returnBTN.setVisibility(View.GONE);
			searchBTN.setVisibility(View.GONE);
			showGridView();
		}
	}

	private void onReturnButtonClick() {
		// Steps the route bar back one level. A null result means the root is reached: the root is
		// loaded, and in the sharing flow the page also leaves to the personal disk view.
		RouteEntity en = routeBar.previousToColleague();
		if (en == null) {
			getLocalDepartmentsAndUsers(-1L, false);
			if (getParent().isFromPer()) {
				backPerDisk();
			}
		} else {
			getLocalDepartmentsAndUsers((Long) en.data, false);
		}
		saveCurrentPath();
	}

	private void backPerDisk() {
		// Returns to the earlier fragment with a type of 14 and the "code" argument this fragment
		// was given, and shows the bottom bar again.
		Bundle bundle = new Bundle();
		bundle.putShort("type", (short) 14);
		bundle.putInt("code", getArguments().getInt("code"));
		backFragment(bundle);
		showBottomBar(true);
	}

	/* 本地搜索联系人 */
	protected void enabledSearch(boolean con) {

		// Showing the search swaps the title bar for the search bar, focuses the edit field, opens
		// the keyboard and starts watching the text.
		inputManager = (InputMethodManager) searchEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (con) {
			searchBar.setVisibility(View.VISIBLE);
			cancelSearchBTN.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);

			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			inputManager.showSoftInput(searchEdit, 0);

			searchEdit.addTextChangedListener(this);
			returnBTN.setVisibility(View.GONE);
		} else {
			// The text watcher is removed before the field is cleared, so clearing it does not
			// reach onTextChanged and start a reload.
			inputManager.hideSoftInputFromWindow(
					cancelSearchBTN.getWindowToken(), 0);
			this.searchEdit.removeTextChangedListener(this);
			this.searchEdit.setText("");
			searchBar.setVisibility(View.GONE);
			cancelSearchBTN.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
			searchBTN.setVisibility(View.VISIBLE);

			// After the search closes, the back UI again follows whether the saved department is
			// the root.
			if (getCurDepartmentId() == null || getCurDepartmentId() == -1L) {
				showBackUI(false);
			} else {
				showBackUI(true);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Clearing the cached full lists and the count map makes the next AsyncNums read every
		// department and user again from the providers.
		enabledSearch(false);
		allDepartmentList = null;
		allUserList = null;
		if(adapter !=null){
			adapter.numsHashMap=null;
		}
		isFresh = true;
		getNetCurDeptData();

	}

	/** 从网络获取当前部门信息 */
	private void getNetCurDeptData() {
		// A null saved id is passed through as it is; the network task then fetches that
		// department's users and sub-departments with their status.
		Long id = getCurDepartmentId();
		new ColleagueAsyncTask(this, Operation.getDeptAndUserWithStatusByDeptId)
				.setContext(getContext()).execute(
						ParamTool.getDepartmentIdParam(id));
	}

	/** 从网络获取所有信息 */
	private void getNetAllData() {
		// Fetches every department and user; onFinsh is only asked for this when the local store
		// is empty at the root.
		new ColleagueAsyncTask(this, Operation.getDeptAndUserWithStatus)
				.setContext(getContext()).execute(new BaseParam[0]);
	}

	/** 从本地获取所有信息 */
	private void getLocalAllData(Long depId) {
		new ColleagueAsyncTask(this, Operation.getDeptAndUserWithLocal)
				.setContext(getContext()).execute(
						ParamTool.getDepartmentIdParam(depId));
	}

	/**
	 * 获得当前部门
	 * 
	 * @return
	 */
	private Long getCurDepartmentId() {
		// Unchecked cast from the shared map; returns null until saveCurrentPath or
		// getLocalDepartmentsAndUsers has stored an id.
		return (Long) SaveRouteData.getInstance().getMap().get(DEPARTMENT_ID);
	}

	/**
	 * 保存当前部分
	 * 
	 * @param deptId
	 */
	private void saveCurDepartmentId(Long deptId) {
		SaveRouteData.getInstance().getMap().put(DEPARTMENT_ID, deptId);
	}

	/**
	 * 打开聊天窗口
	 * 
	 * @param userDTO
	 */
	private void loadChatActivity(UserDTO userDTO) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("key_receiver", userDTO.getUserId());
		startActivity(intent);

	}

	@Override
	public void onUsualContactFinsh(BaseDTO baseDTO, long userId,
			Operation operation) {
		// After the server accepts the change, the local user flag is updated and the current
		// department's users and sub-departments are re-queried so the rows show the new state.
		if (Operation.addUsualContact == operation) {
			userProvider.setUserIsusualContact(
					UserPreferences.getEnterpriseId(), userId, true);
			// Unboxing the saved id to long requires that a department id has already been saved.
			long deptId = getCurDepartmentId();
			adapter.uList = userProvider.queryUserByDeptId(
					UserPreferences.getEnterpriseId(), deptId);
			adapter.dList = departmentProvider.queryDepartmentByParentId(
					UserPreferences.getEnterpriseId(), deptId);
			Tools.toast(getContext(), R.string.add_usual_contact_suc);
		} else if (Operation.delUsualContact == operation) {
			userProvider.setUserIsusualContact(
					UserPreferences.getEnterpriseId(), userId, false);
			long deptId = getCurDepartmentId();
			adapter.uList = userProvider.queryUserByDeptId(
					UserPreferences.getEnterpriseId(), deptId);
			adapter.dList = departmentProvider.queryDepartmentByParentId(
					UserPreferences.getEnterpriseId(), deptId);
			Tools.toast(getContext(), R.string.del_usual_contact_suc);
		}
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onUsualContactError(BaseDTO baseDTO, Operation operation) {
		if (Operation.addUsualContact == operation) {
			Tools.toast(getContext(), R.string.add_usual_contact_fail);
		} else if (Operation.delUsualContact == operation) {
			Tools.toast(getContext(), R.string.del_usual_contact_fail);
		}

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the page is paused or switched away are ignored, and the
		// loading view is left as it is.
		if (isResumed() && isCurFragment()) {
			switch (operation) {
			// Falls through on purpose: a pull-to-refresh result clears isFresh and is then shown
			// exactly like a full network result.
			case getDeptAndUserWithStatusByDeptId:
				isFresh = false;
			case getDeptAndUserWithStatus: {
				DeptAndUserDTO deptAndUserDTO = (DeptAndUserDTO) baseDTO;
				adapter.uList = deptAndUserDTO.getUserList();
				adapter.dList = deptAndUserDTO.getDeptList();
				getDepartUserNums(adapter.dList);
			}
				break;
			case getDeptAndUserWithLocal: {
				DeptAndUserDTO deptAndUserDTO = (DeptAndUserDTO) baseDTO;
				// 没有数据时
				if ((-1L == getCurDepartmentId())
						&& deptAndUserDTO.getDeptList().isEmpty()
						&& deptAndUserDTO.getUserList().isEmpty()) {

					if ("running".equals(UserPreferences
							.getColleagueDataStatus())) {
						handler.postDelayed(runnable, 1000);
					} else {
						getNetAllData();
					}
					break;
				}
				adapter.uList = deptAndUserDTO.getUserList();
				adapter.dList = deptAndUserDTO.getDeptList();
				// Only the local load updates the route bar, using the push flag saved by
				// getLocalDepartmentsAndUsers.
				loadDepartmentToRouteBar(getCurDepartmentId(), isPush);
				getDepartUserNums(adapter.dList);
			}
				break;
			// A saved share ends the page: it toasts, goes back, and returns before the list code
			// below runs.
			case updateSharePer:
				Tools.toast(getContext(), R.string.share_per_sucess);
				backPerDisk();
				return;
			default:
				break;
			}
			adapter.notifyDataSetInvalidated();
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	private void getDepartUserNums(List<DepartmentDTO> dTOs) {
		// Copies the shown departments' ids into an array for AsyncNums; an empty list gives an
		// empty array and no counts.
		long[] departmentIds = new long[dTOs.size()];
		for (int i = 0; i < dTOs.size(); i++) {
			departmentIds[i] = dTOs.get(i).getDeptId();
		}
		new AsyncNums().execute(departmentIds);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Only the two network loads and the share update report errors. For the loads the toast
		// is shown below and loading stops; any other failed operation returns with no message.
		if (isResumed()) {
			switch (operation) {
			case getDeptAndUserWithStatusByDeptId:
				isFresh = false;
			case getDeptAndUserWithStatus:
				break;
			case updateSharePer:
				Tools.toast(getContext(),
						ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				return;
			default:
				return;
			}
			Tools.toast(getContext(),
					ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A non-blank query, or any text while a refresh is pending, lists users from the whole
		// enterprise matching the text with no departments, and clears the selection because row
		// positions change.
		if (isCurFragment()) {
			searchStr = searchEdit.getEditableText().toString();
			if (isFresh || (searchStr != null && !"".equals(searchStr.trim()))) {
				adapter.uList = userProvider
						.search(UserPreferences.getEnterpriseId(), searchStr);
				if (adapter.uList.size() == 0) {
					Tools.toast(getContext(), R.string.notFindTheRelatedContact);
				}
				adapter.dList = null;
				selectedItemMap.unSeleteAll();
				isSelectAll = false;
				adapter.notifyDataSetInvalidated();
			} else {
				// Clearing the query restores the current department from the route bar, or the
				// root.
				if (routeBar.getCurrentRoute() != null) {
					getLocalDepartmentsAndUsers((Long) routeBar
							.getCurrentRoute().data, false);
				} else {
					getLocalDepartmentsAndUsers(-1L, false);
				}

			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	protected void setSelectAllText() {
		if (isSelectAll) {
			select_all_button.setText(R.string.unselect_all);
		} else {
			select_all_button.setText(R.string.select_all);
		}
	}

	protected void showShareButton() {
		// The share bar with its permission summary shows only while at least one row is selected.
		if (selectedItemMap.getSize() > 0) {
			setSharePerText();
			share_button_layout.setVisibility(View.VISIBLE);
		} else {
			share_button_layout.setVisibility(View.GONE);
		}
	}

	protected void setSharePerText() {
		// An empty stored default is replaced by All and saved, so later reads and
		// ShareOperationType.valueOf calls see a constant name.
		String chooseStr = UserPreferences.getSharePerLimit();

		if (chooseStr == null || chooseStr.isEmpty()) {
			UserPreferences.setSharePerLimit(ShareOperationType.All.name());
			chooseStr = getString(R.string.share_per_all);
		} else {
			if (ShareOperationType.Preview.name().equals(chooseStr)) {
				chooseStr = getString(R.string.share_per_read);
			} else if (ShareOperationType.All.name().equals(chooseStr)) {
				chooseStr = getString(R.string.share_per_all);
			}
		}
		share_limite_text.setText(String.format(
				getString(R.string.share_per_limite_txt), chooseStr));
	}

	protected String getSharePerLimiteStr(Long userId) {
		// Resolves a user's permission by precedence: a pending new share first, then an existing
		// share, then the stored default. Preview and All are turned into display strings; any
		// other value is returned as it is.
		String type = null;
		for (int i = 0; i < newShareUsers.size(); i++) {
			if (newShareUsers.get(i).getUserId().equals(userId)) {
				type = newShareUsers.get(i).getOperation().name();
				break;
			}
		}
		if (type == null) {
			for (int j = 0; j < sharedUsers.size(); j++) {
				if (sharedUsers.get(j).getUserId().equals(userId)) {
					type = sharedUsers.get(j).getOperation().name();
					break;
				}
			}
		}
		if (type == null) {
			type = UserPreferences.getSharePerLimit();
		}
		if (ShareOperationType.Preview.name().equals(type)) {
			type = getString(R.string.share_per_read);
		} else if (ShareOperationType.All.name().equals(type)) {
			type = getString(R.string.share_per_all);
		}
		return type;
	}

	protected boolean isShareperUser(Long userId) {
		// True only for a user who held the share and has not been unticked in this session.
		boolean result = false;
		if (isSharedUsers(userId)) {
			result = true;
			for (int i = 0; i < removeShareUsers.size(); i++) {
				if (removeShareUsers.get(i).equals(userId)) {
					result = false;
					return result;
				}
			}
		}
		return result;
	}

	protected boolean isSharedUsers(Long userId) {
		boolean result = false;
		for (int i = 0; i < sharedUsers.size(); i++) {
			if (sharedUsers.get(i).getUserId().equals(userId)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean isNewSharedUser(Long userId) {
		for (int i = 0; i < newShareUsers.size(); i++) {
			if (newShareUsers.get(i).getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	protected void updateSharedUsers(Long userId, String type) {
		for (int i = 0; i < sharedUsers.size(); i++) {
			if (sharedUsers.get(i).getUserId().equals(userId)) {
				sharedUsers.get(i).setOperation(ShareOperationType.valueOf(type));
				break;
			}
		}
	}

	protected void removeNewSharedUsers(Long userId) {
		for (int i = 0; i < newShareUsers.size(); i++) {
			if (newShareUsers.get(i).getUserId().equals(userId)) {
				newShareUsers.remove(i);
				break;
			}
		}
	}

	protected void updateNewSharedUsers(Long userId, String type) {
		for (int i = 0; i < newShareUsers.size(); i++) {
			if (newShareUsers.get(i).getUserId().equals(userId)) {
				newShareUsers.get(i).setOperation(ShareOperationType.valueOf(type));
				break;
			}
		}
	}

	protected void addNewSharedUsers(Long userId) {
		// Ignores a repeat tick of the same user. The operation comes from the stored default
		// limit, which must be a ShareOperationType constant name or valueOf throws.
		if (isNewSharedUser(userId)) {
			return;
		}
		ShareUserParam userParam = new ShareUserParam();
		userParam.setUserId(userId);
		userParam.setOperation(ShareOperationType.valueOf(UserPreferences
				.getSharePerLimit()));
		newShareUsers.add(userParam);
	}

	protected void removeSharedUsers(Long userId) {
		// Appends without a duplicate check; unremoveSharedUsers takes out the first matching id.
		removeShareUsers.add(userId);
	}

	protected void unremoveSharedUsers(Long userId) {
		for (int i = 0; i < removeShareUsers.size(); i++) {
			if (removeShareUsers.get(i).equals(userId)) {
				removeShareUsers.remove(i);
				break;
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On hiding, the adapter is dropped and the search, header buttons and back UI are reset
		// so the next showing starts from a clean list.
		if (!isVisibleToUser) {
			if (isFragmentShowing) {
				isFragmentShowing = false;
				adapter = null;
				enabledSearch(false);
				searchBTN.setVisibility(View.GONE);
				returnBTN.setVisibility(View.GONE);
				logoIcon.setVisibility(View.VISIBLE);
				userItemClick = null;
				showBackUI(false);
			}
		}
	}

	@Override
	public void change(int index) {
		// Runs only for the current page: it resets the header and toolbar, wires the click
		// listeners, loads data, and in the sharing flow takes the existing sharers from the
		// "sharedto" argument when it holds a ShareDTO.
		if (isCurFragment()) {
			operatingButton.setOnCheckedChangeListener(this);
			title_text.setText(R.string.colleagues);
			cancel_text_button.setVisibility(View.GONE);
			select_all_button.setVisibility(View.GONE);
			toolsbar.enabledToolsBar(false);
			isFragmentShowing = true;
			userItemClick = new UserInfoItemClick(getActivity(), this);
			returnBTN.setOnClickListener(this);
			searchBTN.setVisibility(View.VISIBLE);
			searchBTN.setOnClickListener(this);
			cancelSearchBTN.setOnClickListener(this);
			loadData();
			if (getParent().isFromPer()) {
				Serializable obj = getArguments().getSerializable("sharedto");
				if (obj != null && obj instanceof ShareDTO) {
					ShareDTO shareDto = (ShareDTO) obj;
					sharedUsers = shareDto.getUsers();
				}

			}

		}
	}

	/**
	 * This page's index in the parent; isCurFragment compares it with the parent's current index.
	 */
	protected int getIndex() {
		return 1;
	}

	protected boolean isCurFragment() {
		return getIndex() == getCurIndex();
	}

	protected ColleagueFragment getParent() {
		return (ColleagueFragment) getParentFragment();
	}

	protected int getCurIndex() {
		// Without a parent the index is 0, so isCurFragment is false and loads and callbacks are
		// skipped.
		return getParent() != null ? getParent().getCurrIndex() : 0;
	}

	@Override
	public void onDeleteFiles() {
	}

	@Override
	public void onRenameFiles() {
	}

	@Override
	public void onMore() {
	}

	@Override
	public void onShareFiles() {
	}

	@Override
	public void onDownloadFiles() {
	}

	@Override
	public void onRemindFiles() {
	}

	@Override
	public void onSeleteAllFiles(boolean isSelete) {
	}

	@Override
	public void onRestorationFiles() {
	}

	@Override
	public void onCompletelyRemoveFiles() {
	}

	@Override
	public void onMoveFile() {
	}

	@Override
	public void onCopy2OTHER() {
	}

	@Override
	public void onDeleteLabels() {
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void scrollRight() {
		if (returnBTN.getVisibility() == View.VISIBLE) {
			onReturnButtonClick();
		}
	}

	/**
	 * Whole-enterprise lists cached for AsyncNums: null means not loaded, and onRefresh resets
	 * them to null.
	 */
	private List<DepartmentDTO> allDepartmentList;
	private List<UserDTO> allUserList;

	/**
	 * Serves one list holding the current users followed by the current departments, handles row
	 * taps and checkbox changes, and stores the per-department counts.
	 */
	private final class Adapter extends BaseAdapter implements
			AdapterView.OnItemClickListener,
			CompoundButton.OnCheckedChangeListener, View.OnClickListener {

		private List<UserDTO> uList;
		private List<DepartmentDTO> dList;
		/**
		 * Maps a department id to {online count, total count}; null until an AsyncNums task
		 * creates it, and reset to null by onRefresh.
		 */
		private HashMap<Long, int[]> numsHashMap;

		public Long[] getUserIDs() {
			Long ids[] = new Long[uList.size()];
			for (int i = 0; i < uList.size(); i++) {
				ids[i] = uList.get(i).getUserId();
			}
			return ids;
		}

		@Override
		public int getCount() {
			int size = 0;
			if (uList != null) {
				size += uList.size();
			}
			if (dList != null) {
				size += dList.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Users come first and departments after. With 3 users and 2 departments, position 4
			// maps to dList.get(1); with no users, the position indexes dList directly.
			if (uList != null && !uList.isEmpty()) {
				return uList.size() > position ? uList.get(position) : dList
						.get(position - uList.size());
			}
			return dList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object object = getItem(position);
			if (object instanceof UserDTO) {
				UserDTO userDTO = (UserDTO) object;
				return builderUserInfo(userDTO, position, convertView, parent);
			} else {
				DepartmentDTO departmentDTO = (DepartmentDTO) object;
				return builderDepartment(departmentDTO, position, convertView,
						parent);
			}
		}

		private View builderUserInfo(final UserDTO userDTO, int position,
				View convertView, ViewGroup parent) {
			UserViewHolder userViewHolder;
			// User and department rows share recycled views, so a view is reused only when its tag
			// is a UserViewHolder; otherwise a fresh user row is inflated.
			if (convertView == null
					|| convertView.getTag() == null
					|| !(convertView.getTag() instanceof UserViewHolder)) {
				convertView = inflater.inflate(R.layout.user_item, null);
				userViewHolder = new UserViewHolder();
				userViewHolder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				userViewHolder.item_username = (TextView) convertView
						.findViewById(R.id.item_username);
				userViewHolder.item_detail = (TextView) convertView
						.findViewById(R.id.item_detail);
				userViewHolder.state = (ImageView) convertView
						.findViewById(R.id.status);
				userViewHolder.head = (ImageView) convertView
						.findViewById(R.id.img_head);
				userViewHolder.multiple_checkbox = (CheckBox) convertView
						.findViewById(R.id.multiple_checkbox);
				userViewHolder.limits_txt = (TextView) convertView
						.findViewById(R.id.limits_txt);
				if (getParent().isFromPer()) {
					userViewHolder.multiple_checkbox.setVisibility(View.VISIBLE);
				} else {
					userViewHolder.multiple_checkbox.setVisibility(View.GONE);
				}
				convertView.setTag(userViewHolder);
			} else {
				userViewHolder = (UserViewHolder) convertView.getTag();
			}
			// Shows the real name when it is set and not empty, and falls back to the user name;
			// the username line is always cleared.
			if (userDTO.getRealName() != null
					&& !"".equals(userDTO.getRealName())) {
				userViewHolder.item_name.setText(userDTO.getRealName());
				userViewHolder.item_username.setText("");
			} else {
				userViewHolder.item_name.setText(userDTO.getUserName());
				userViewHolder.item_username.setText("");
			}
			if (userDTO.getMobile() != null) {
				userViewHolder.item_detail.setText(userDTO
						.getMobile());
			} else {
				userViewHolder.item_detail.setText("");
			}

			String stateStr = userDTO.getOnlineStatus();
			userViewHolder.head.setTag(userDTO.getUserId());
			// The loader receives the id list of the users shown when it first needs ids; later
			// rows keep that list while the loader still holds it.
			if (loader.getuIds() == null) {
				loader.setuIds(getUserIDs());
			}
			// Other users get a clickable avatar with online-dependent alpha and a share checkbox;
			// the signed-in user's own row is not clickable and hides the checkbox in the sharing
			// flow.
			if (userDTO.getUserId() != UserPreferences.getUserId()) {
				userViewHolder.head.setOnClickListener(userItemClick);

				loader.asynShowImage(
						userViewHolder.head,
						String.valueOf(userDTO.getUserId()),
						userDTO.getUserId(),
						"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
								: R.drawable.male_avatar,
						WelberenTools.getUserHeadAlpha(stateStr));

				// The listener is detached before setChecked, so binding a recycled row does not
				// call onCheckedChanged with the old position tag.
				userViewHolder.multiple_checkbox.setOnCheckedChangeListener(null);
				userViewHolder.multiple_checkbox.setChecked(selectedItemMap
						.getSeleted(position));
				userViewHolder.multiple_checkbox.setTag(position);
				userViewHolder.multiple_checkbox.setOnCheckedChangeListener(this);
				if (getParent().isFromPer()) {
					userViewHolder.multiple_checkbox.setVisibility(View.VISIBLE);
					if (isShareperUser(userDTO.getUserId())
							|| isNewSharedUser(userDTO.getUserId())) {
						// Users who hold or are pending the share are marked selected each time
						// their row is bound, so they show as checked without any tap.
						selectedItemMap.put(position, true);
					}
					// A selected row shows the resolved permission text; the tag stores that text
					// and the user id so a tap on it knows which user to edit.
					if (selectedItemMap.getSeleted(position)) {

						userViewHolder.limits_txt
								.setText(getSharePerLimiteStr(userDTO
										.getUserId()));
						userViewHolder.limits_txt.setVisibility(View.VISIBLE);
					} else {
						userViewHolder.limits_txt.setVisibility(View.GONE);
					}
					userViewHolder.multiple_checkbox.setChecked(selectedItemMap
							.getSeleted(position));
					userViewHolder.limits_txt.setOnClickListener(this);
					String[] strings = { userViewHolder.limits_txt.getText()
							.toString(), userDTO.getUserId() + "" };
					userViewHolder.limits_txt.setTag(strings);
				}
			} else {
				if (getParent().isFromPer()) {
					userViewHolder.multiple_checkbox.setVisibility(View.INVISIBLE);
				}
				userViewHolder.head.setOnClickListener(null);
				// The signed-in user's avatar is loaded with the stored profile's id when a
				// profile exists, and with the row's own id otherwise.
				UserDTO userInfo = UserPreferences.getUserDTO();
				if (userInfo != null) {
					loader.asynShowImage(
							userViewHolder.head,
							String.valueOf(userInfo.getUserId()),
							userInfo.getUserId(),
							"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
									: R.drawable.male_avatar,
							WelberenTools.getUserHeadAlpha(stateStr));
				} else {
					loader.asynShowImage(
							userViewHolder.head,
							String.valueOf(userDTO.getUserId()),
							userDTO.getUserId(),
							"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
									: R.drawable.male_avatar,
							WelberenTools.getUserHeadAlpha(stateStr));
				}
			}

			return convertView;
		}

		public View builderDepartment(DepartmentDTO departmentDTO,
				int position, View convertView, ViewGroup parent) {
			DepartmentViewHolder departmentViewHolder;
			// Reuses a recycled view only when it is tagged as a department row.
			if (convertView == null
					|| convertView.getTag() == null
					|| !(convertView.getTag() instanceof DepartmentViewHolder)) {
				convertView = inflater.inflate(R.layout.department_item, null);
				departmentViewHolder = new DepartmentViewHolder();
				departmentViewHolder.departmentName = (TextView) convertView
						.findViewById(R.id.department__name);
				convertView.setTag(departmentViewHolder);
			} else {
				departmentViewHolder = (DepartmentViewHolder) convertView.getTag();
			}
			// The name is followed by counts when they are known. For example, counts {2, 5} show
			// as "Sales (2/5)", meaning 2 online out of 5 users in the department and all its
			// sub-departments.
			int[] userNums = null;
			if(numsHashMap!=null){
				userNums = numsHashMap.get(departmentDTO.getDeptId());
			}
			StringBuffer sb = new StringBuffer();
			sb.append(departmentDTO.getName());
			if (userNums != null) {
				sb.append(" (");
				sb.append(userNums[0]);
				sb.append("/").append(userNums[1]);
				sb.append(")");
			}
			departmentViewHolder.departmentName.setText(sb.toString());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The clicked position is shifted down by one before the lookup, so list position 1
			// maps to adapter item 0.
			Object object = getItem(position - 1);
			if (object instanceof DepartmentDTO) {
				DepartmentDTO dto = (DepartmentDTO) object;
				// Opening a department pushes it onto the route bar and saves the new path;
				// tapping one's own user row does nothing.
				getLocalDepartmentsAndUsers(dto.getDeptId(), true);
				saveCurrentPath();
			} else if (object instanceof UserDTO) {
				UserDTO dto = (UserDTO) object;
				if (dto.getUserId() != UserPreferences.getUserId()) {
					loadChatActivity(dto);
				}

			}

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The row position comes from the checkbox tag set in builderUserInfo.
			Integer pos = Integer.valueOf(buttonView.getTag().toString());
			selectedItemMap.put(pos, isChecked);
			// Every row counts as selected when the selection size equals the row count minus
			// filePosition; with 10 rows and offset 0, the tenth tick sets select-all.
			if (selectedItemMap.getSize() == (adapter.getCount() - filePosition)) {
				isSelectAll = true;
			} else {
				isSelectAll = false;
			}
			selectedItemMap.isSeleteAll = isSelectAll;
			setSelectAllText();
			showShareButton();
			Object object = getItem(pos);
			if (object instanceof UserDTO) {
				UserDTO dto = (UserDTO) object;
				long userId = dto.getUserId();
				// Existing sharers move in and out of the removal list, while other users are
				// added to or taken from the new-share list, so a user appears in only one of the
				// two lists.
				if (isSharedUsers(userId)) {
					if (isChecked) {
						unremoveSharedUsers(userId);
					} else {
						removeSharedUsers(userId);
					}
				} else {
					if (isChecked) {
						addNewSharedUsers(userId);
					} else {
						removeNewSharedUsers(userId);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.limits_txt: {
				Intent intent = new Intent(getContext(),
						SharePerSettingPermissionActivity.class);
				String[] strings = (String[]) v.getTag();
				// Remembers whose permission is being edited and opens the picker in single mode
				// with that user's current text; the result comes back through onResume.
				curChooseId=Long.valueOf(strings[1]);
				intent.putExtra(COOLEAGUE_SINGLE, true);
				intent.putExtra(COOLEAGUE_CHOOSE, strings[0]);
				startActivity(intent);
			}
				break;

			default:
				break;
			}
		}
	}

	private class UserViewHolder {
		private TextView item_name;
		private TextView item_username;
		private TextView item_detail;
		private ImageView state;
		private ImageView head;
		private CheckBox multiple_checkbox;
		private TextView limits_txt;
	}

	private class DepartmentViewHolder {
		private TextView departmentName;
	}

	@Override
	public void onOffileFiles() {

	}

	@Override
	public void onItemSeleted() {

	}

	@Override
	public void noneItemSeleted() {

	}

	@Override
	public void onItemSeletedChange() {

	}

	/**
	 * Backs the drop-down path menu. Each entry holds a route level, and tapping one jumps
	 * straight to that level.
	 */
	protected final class RouteBarGirdviewAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private ArrayList<RouteBarGirdInfo> list;

		public ArrayList<RouteBarGirdInfo> getList() {
			return list;
		}

		public void setList(ArrayList<RouteBarGirdInfo> list) {
			this.list = list;
		}

		public RouteBarGirdviewAdapter() {
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.routebar_menu_item,
						null);
				holder = new GridHolder();
				holder.appImage = ((ImageView) convertView
						.findViewById(R.id.itemImage));
				holder.appName = ((TextView) convertView
						.findViewById(R.id.itemText));
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			RouteBarGirdInfo appEntry = getList().get(position);
			holder.appName.setText(appEntry.getName());
			holder.appImage.setImageResource(appEntry.getIcon());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 跳转路径
			RouteBarGirdInfo routeBarGirdInfo = (RouteBarGirdInfo) getItem(position);
			hideGridView();
			skip((RouteEntity) routeBarGirdInfo.getData());
		}

		protected class GridHolder {
			ImageView appImage;
			TextView appName;
		}

	}

	protected void showGridView() {
		// The tap-catching space view and the checked operating button appear only when the open
		// animation ends.
		if (routebar_gridview.getVisibility() == View.GONE) {
			routebar_gridview.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.show_menu_in);
			routebar_gridview.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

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
					space.setOnClickListener(ColleagueListFragment.this);
					operatingButton.setVisibility(View.VISIBLE);
					operatingButton.setChecked(true);
				}
			});
		}
	}

	/**
	 * Hides the menu at once and animates it out; the title, search button and operating button
	 * are restored when the animation ends.
	 */
	protected void hideGridView() {
		if (routebar_gridview.getVisibility() == View.VISIBLE) {
			routebar_gridview.setVisibility(View.GONE);
			returnBTN.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.show_menu_out);
			routebar_gridview.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					space.setOnClickListener(null);
					space.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					space.setOnClickListener(null);
					space.setVisibility(View.GONE);
					title_text.setText(R.string.colleagues);
					searchBTN.setVisibility(View.VISIBLE);
					operatingButton.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	protected void skip(RouteEntity skipEntity) {
		// Trims the route bar to the chosen entry, loads its department and saves the path; a null
		// entry loads the root without saving a path.
		if (skipEntity != null) {
			getRouteBar().skip(skipEntity);
			getLocalDepartmentsAndUsers((Long) skipEntity.data, false);
			saveCurrentPath();
		} else {
			getLocalDepartmentsAndUsers(-1L, false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reacts only to real presses. The setChecked(true) in showGridView does not count as a
		// press, so it does not close the menu it just opened.
		if (buttonView.isPressed()) {
			if (buttonView.getId() == operatingButton.getId()) {
				hideGridView();
				buttonView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Counts online and total users for each listed department in the background, walking
	 * sub-departments through the cached full lists.
	 */
	private class AsyncNums extends AsyncTask<long[], Void, Void> {
		/** 部门人数 */
		private int departmentUserNums;
		/** 部门在线人数 */
		private int departmentUserOnlineNums;

		public int[] getDepartmentAllUsersNumsAndOnlineNums(Long departmentId) {
			// The two counter fields are reset on every call so totals do not carry over between
			// departments; index 0 holds the online count and index 1 the total.
			int[] si = new int[2];
			// 部门总人数
			departmentUserNums = 0;
			// 部门在线人数
			departmentUserOnlineNums = 0;
			findDepartmentAllUsersNum(departmentId);
			si[0] = departmentUserOnlineNums;
			si[1] = departmentUserNums;
			return si;
		}

		/**
		 * 根据pId获取UserInfo
		 */
		public List<UserDTO> findUsersById(Long departmentId) {
			// A null or -1 id selects users with no department; any other id selects the users
			// whose department id equals it.
			List<UserDTO> uList = allUserList;
			List<UserDTO> rList = new ArrayList<UserDTO>();
			if (uList != null) {
				for (int i = 0; i < uList.size(); i++) {
					if (departmentId == null || departmentId == -1L) {
						if (uList.get(i).getDeptId() == null) {
							rList.add(uList.get(i));
						}
					} else {
						if (uList.get(i).getDeptId()!=null&&uList.get(i).getDeptId().equals(departmentId)) {
							rList.add(uList.get(i));
						}
					}
				}
			}
			return rList;
		}

		/**
		 * 部门人数
		 */
		private void findDepartmentAllUsersNum(Long departmentId) {
			// Adds this department's direct users, counting those whose status is "online", then
			// recurses into each child department. A department with 2 direct users (1 online) and
			// one child with 3 users (2 online) totals 3 online out of 5.
			List<UserDTO> uList = findUsersById(departmentId);
			departmentUserNums += uList.size();
			// 用户在线状态为online
			for (int i = 0; i < uList.size(); i++) {
				if (uList.get(i).getOnlineStatus().equals("online")) {
					departmentUserOnlineNums++;
				}
			}
			List<DepartmentDTO> dList = findDepartmentsById(departmentId);
			for (int j = 0; j < dList.size(); j++) {
				findDepartmentAllUsersNum(dList.get(j).getDeptId());
			}
		}

		/** 根据pid获取Deprartment */
		public List<DepartmentDTO> findDepartmentsById(Long departmentId) {
			// A null or -1 id selects top-level departments with no parent; any other id selects
			// the direct children of that id.
			List<DepartmentDTO> dList = allDepartmentList;
			List<DepartmentDTO> rList = new ArrayList<DepartmentDTO>();
			if (dList != null) {
				for (int i = 0; i < dList.size(); i++) {
					if (departmentId == null || departmentId == -1L) {
						if (dList.get(i).getParentId() == null) {
							rList.add(dList.get(i));
						}
					} else {
						if (dList.get(i).getParentId()!=null&&dList.get(i).getParentId().equals(departmentId)) {
							rList.add(dList.get(i));
						}
					}
				}
			}
			return rList;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and creates the count map only when an adapter exists and has
			// none yet.
			if(adapter!=null&&adapter.numsHashMap==null){
				adapter.numsHashMap = new HashMap<Long, int[]>();
			}
		}

		@Override
		protected Void doInBackground(long[]... params) {
			// The full lists are loaded once and shared with later tasks until onRefresh clears
			// them.
			if (allDepartmentList == null) {
				allDepartmentList = departmentProvider
						.queryAllDepartments(UserPreferences.getEnterpriseId());
			}
			if (allUserList == null) {
				allUserList = userProvider.queryAllUsers(UserPreferences
						.getEnterpriseId());
			}
			for (long dId : params[0]) {
				final long id = dId;
				final int[] nums = getDepartmentAllUsersNumsAndOnlineNums(dId);
				// Counts are stored on the UI thread, only while this page is current and the
				// adapter still has its map. A dropped adapter gets nothing.
				if (isCurFragment()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (adapter != null && adapter.numsHashMap != null) {
								adapter.numsHashMap.put(id, nums);
								publishProgress();
							}
						}
					});
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			// Each stored count redraws the list, but only while this page is resumed and current.
			if (isResumed() && isCurFragment()) {
				if (adapter != null) {
					adapter.notifyDataSetInvalidated();
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1108 from the picker refreshes the default permission summary.
		if (resultCode == 1108) {
			setSharePerText();
		}
	}

	@Override
	public void onResume() {
		// A value stored under the COOLEAGUE_CHOOSE system property is the permission picked for
		// curChooseId. It is applied to the pending and existing share entries, then cleared so it
		// is used only once.
		if(System.getProperty(COOLEAGUE_CHOOSE)!=null){
			String type = System.getProperty(COOLEAGUE_CHOOSE);
			updateNewSharedUsers(curChooseId, type);
			updateSharedUsers(curChooseId, type);
			System.clearProperty(COOLEAGUE_CHOOSE);
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}
		super.onResume();
	}
	
	@Override
	public void onSharePer() {
		
	}

}
