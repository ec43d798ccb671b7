/*
 * Shows the enterprise shared disk as a paged, pull-to-refresh folder browser inside a pager owned
 * by a DiscFragment parent, drawn either as an expandable list or as a two-column grid. Navigation
 * always passes through loadingCurData: it sets the title and return UI, pushes the folder onto
 * the RouteBar, requests a page through FileTools and stores the route in SaveRouteData under
 * getListRouteKey. FileTools answers through onFinsh or onError with an Operation; those fill,
 * append to or clear the active adapter's list, show toasts and refresh the view. Selection lives
 * in itemMap, and operations act on fileList and seletedList, which toolbar callbacks, menu clicks
 * and dialogs fill before acting. Pending paste state is held in isCopy, isMove and the cross-disk
 * flags until onCopyTo, onMoveTo or onCancel clears it.
 */
package com.galveza.android.app.fragments.disc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.Order;
import com.selrolin.welberen.dto.param.OrderBy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.pulltorefresh.lib.PullToRefreshGridView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.DiscGridAdapter;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.LocalUploadBroadcast;
import com.galveza.android.app.fragments.PropertyFragment;
import com.galveza.android.app.fragments.SearchFragment;
import com.galveza.android.app.fragments.ShareOperateFragment;
import com.galveza.android.app.fragments.colleague.ColleagueFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.tool.AsyncFileCommentsLoader;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.ApproveStartActivity;
import com.galveza.android.app.ui.DailogActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.dialog.CommentDialog;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.ui.dialog.ShareDialog;
import com.galveza.android.app.ui.label.LabelListActivity;
import com.galveza.android.app.ui.scan.MipcaActivityCapture;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.android.app.ui.txt.TextEditorActivity;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.FolderNewDTO;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.service.DialogService;
import com.galveza.android.tools.AndroidOpenWay;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.business.moudle.ShareDTO;
import com.galveza.business.moudle.ThumbDTO;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One instance receives every callback the screen needs: list refresh and paging, FileTools
 * results, toolbar and dialog buttons, checkbox changes and upload notices. Nearly all of them
 * read or write the shared fields below, so the order in which callbacks arrive matters more than
 * any single method.
 */
public class EnterpriseDiscFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
		PullToRefreshBase.OnLastItemVisibleListener, AsyncTaskListener, ExpandableListView.OnGroupClickListener,
		View.OnClickListener, DiscFragment.GridListListener, SeletedItemMap.SeletedItemMapListener,
		FileListToolsBar.Operationlistener, PermissionCenter.PermissionListener, MoreDialog.MoreDialogClickListener,
		CompoundButton.OnCheckedChangeListener, AndroidOpenWay.OpenWayListener, LocalUploadBroadcast.UploadFinish,
		AdapterView.OnItemLongClickListener, AlertUpDialog.OnOpenWayBTNClickListener,
		AlertUpDialog.OnDownloadFileBTNClickListener, AlertUpDialog.OnReminFileBTNClickListener,
		AlertUpDialog.OnRenameFileBTNClickListener, AlertUpDialog.OnCopyFileBTNClickListener,
		AlertUpDialog.OnMoveFileBTNClickListener, AlertUpDialog.OnDeleteFileBTNClickListener,
		AlertUpDialog.OnCopy2OtherDiscBTNClickListener, AlertUpDialog.OnMove2OtherDiscBTNClickListener,
		AlertUpDialog.OnApproveBTNClickListener, AlertUpDialog.OnpropertyBTNClickListener,
		AlertUpDialog.OnFileCrushBTNClickListener {

	protected static final int CREATE_FOLDER = 0xFFFE;

	/**
	 * Request code for LabelListActivity, started by labelFile; a RESULT_OK reply makes
	 * onActivityResult reload the first page of the current folder.
	 */
	public static final int LOAD_TO_LABEL_LIST = 500;

	protected static final int RENAME_FILE = 0xFFFF;

	/**
	 * Request code for the scanner started by scan; a RESULT_OK reply with a "pdfpath" extra is
	 * queued for background upload into the current folder.
	 */
	public static final int SCANNIN_GREQUEST_CODE = 501;

	private static final String TAG = "EnterpriseDiscFragment";

	/**
	 * Set by getShareId only when the current folder has mode ShareToMe and the route is two
	 * entries deep.
	 */
	protected Long shareId;

	protected RelativeLayout move_button_layout;

	protected TextView cancel_move_button;

	protected TextView move_button;

	protected LayoutInflater inflater;

	/**
	 * Receiver created and registered in openFileModify; its finish callback is onLocalFinish.
	 */
	protected LocalUploadBroadcast broadcast;

	/**
	 * Guards onLastItemVisible against overlapping page requests. It is set there and reset only
	 * in onFinsh when a getFiles, getAllFiles or getFile result arrives, so after the one-page or
	 * "all loaded" branch no further paging starts until the next reload.
	 */
	protected boolean isFreash = false;

	/**
	 * Page size for every paged request; with 50, the third page is requested with skipResults
	 * 100.
	 */
	protected int maxResults = 50;

	/**
	 * Offset of the most recently requested page. loadingCurData, getCurData and showListType
	 * reset it to 0 and onLastItemVisible advances it by maxResults; onFinsh treats 0 as a fresh
	 * load that replaces the list and any other value as a page to append.
	 */
	protected int skipResults = 0;


	protected PullToRefreshExpandableListView mPullRefreshListView;

	protected PullToRefreshGridView pullToRefreshGridView;

	protected ProgressBar pull_to_refresh_progress;

	protected TextView pull_to_refresh_text;

	protected View loading_view;

	protected View empty_view;

	protected TextView empty_title;

	protected TextView empty_content;

	protected ImageView empty_image;

	protected TextView return_text;

	protected ImageView logoIcon;

	protected TextView cancel_text_button;

	protected ToggleButton text_button;

	protected TextView titlebar_title;

	protected ToggleButton more_operating;

	protected TextView multiple_selected_button;

	protected TextView refresh_text;

	/**
	 * Footer of the expandable list, reused as the "loading more" row, the "all loaded" row and,
	 * through showJumpUI, the "load others" button.
	 */
	protected View load_footview;

	protected TextView upload_error_message_text;

	protected LoadingDialog loadingdialog;

	/**
	 * Stopped before each folder fetch and in onPause, and its memory cache is cleared in
	 * onDestroyView.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected AsyncFileCommentsLoader fileCommentsLoader = AsyncFileCommentsLoader.getInstance();

	protected ImageView space;

	protected GridView routebar_gridview;

	/**
	 * Rows of the route pop-up grid, rebuilt from the RouteBar's absolute route each time
	 * isShowRoutebarList opens it.
	 */
	protected ArrayList<RouteBarGirdInfo> routeBarGridList;

	protected RouteBarGirdviewAdapter routeBarAdapter;

	/**
	 * Grid adapter; only one of gAdapter and adapter is attached at a time, chosen by listType,
	 * and clearAdapter nulls the one being left.
	 */
	protected GAdapter gAdapter;

	protected Adapter adapter;

	/**
	 * Image options, rebuilt by setAdapter for the active mode: the grid uses the larger
	 * placeholder with stretched scaling, the list the small one.
	 */
	protected DisplayImageOptions options;

	/**
	 * When non-null, openFileModify sends it in place of its dto argument and clears it, so it
	 * applies to one call only.
	 */
	private String newfileJson;

	protected boolean isShowCheckBox = false;

	/**
	 * Selected adapter positions; reset whenever selection mode starts or ends, after delete,
	 * rename, move and copy, and when the route grid skips elsewhere.
	 */
	protected SeletedItemMap itemMap = new SeletedItemMap();

	protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

	/**
	 * Files the next operation applies to. It is filled from the selection or from the single row
	 * whose menu was used, and stays filled while a copy or move waits for a target so onCopyTo
	 * and onMoveTo can still read it.
	 */
	protected List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();

	/**
	 * Positions matching fileList; reassigned from itemMap by toolbar callbacks and set to one
	 * position by onMenuClick.
	 */
	protected List<Integer> seletedList = new ArrayList<Integer>();

	/**
	 * Sort field name stored under "sort_type"; sortFilesAndFolders turns it and order into
	 * ordering.
	 */
	protected String sortType;

	protected String order;

	/**
	 * Sort sent with every folder request; rebuilt by sortFilesAndFolders whenever sortType or
	 * order change.
	 */
	protected Order ordering;

	/**
	 * True while an in-disk copy waits for a target; the list hides checkboxes and expand arrows,
	 * and opening files is refused, until it is cleared.
	 */
	protected boolean isCopy = false;

	protected boolean isMove = false;

	protected boolean isShare = false;

	/**
	 * Set by setUserVisibleHint when the arguments carry an "isFormUserToShare" bundle; then
	 * copyToShareBundle holds the ids to paste.
	 */
	protected boolean isCopyToShare = false;
	
	/**
	 * Recomputed from the selected items in updateMultipleChoice and set to true by
	 * setNoPermissionBg; downloadFiles and downloadOfflineFiles refuse to run while it is true.
	 */
	protected boolean hasNotDownloadPermission;
	
	protected boolean hasNotRemindPermission;

	protected boolean hasNotSharePermission;
	
	protected boolean hasNotUploadPermission;

	protected boolean hasNotNewFolderPermission;

	protected boolean isMoveToShare = false;

	protected boolean isCopyToUser = false;

	/**
	 * Bundle read from the fragment arguments that carries the file and folder ids of a cross-disk
	 * copy or move; onCancel removes it from the arguments as well.
	 */
	protected Bundle copyToShareBundle;

	/**
	 * Either "show_list" or "show_gird"; isGirdList compares against the latter and every
	 * view-dependent method branches on it.
	 */
	protected String listType = "show_list";

	/**
	 * Computed by changeAllRemindStatue and passed to the toolbar so its remind button can show
	 * the cancel state.
	 */
	protected boolean isAllRemind;

	protected boolean isAllShare;

	protected boolean isAllFavorite;

	protected final int GIRDCOLUMN = 2;

	/**
	 * Tracks whether empty_view is attached as a list footer, so add and remove calls stay paired.
	 */
	private boolean isListEmptyFooter = false;

	/**
	 * Tracks whether load_footview is attached as a list footer, so setAdapter adds it once.
	 */
	protected boolean isListLoadFooter = false;

	protected FileListToolsBar toolsbar;

	/**
	 * guid of the file item currently being bound; null for folders
	 */
	protected String curItemGuid;

	protected MoreDialog moreDialog;

	/**
	 * Set in onPause and consumed in onResume so one reload happens after returning to the page.
	 */
	protected boolean isback = false;

	/**
	 * Folder id to first visible position, saved when the user opens a child folder and restored
	 * by jumpPosition when that folder is shown again.
	 */
	protected HashMap<Long, Integer> firstPositionMap = new HashMap<Long, Integer>();

	protected ImageView more_button;

	protected ImageView operating_button;

	/**
	 * When true, file entries are left out of loaded pages so only folders appear, and expand
	 * arrows are hidden.
	 */
	protected boolean isHiddenFile = false;

	/**
	 * True after loadedAll starts a full fetch; onLastItemVisible then requests no further pages
	 * until onRefresh or getFilesByFolderData clears it.
	 */
	protected boolean isLoadAll = false;

	/**
	 * Set by the jump menu entry and consumed in jumpToLocation, which then turns on the parent's
	 * jump flag.
	 */
	protected boolean isJumpTo = false;

	protected RouteBar routeBar;

	protected Object object;

	/**
	 * Passed to ShareDialog when showShareDialog creates it.
	 */
	protected Object shareObject;

	protected ShareDialog shareDialog;

	protected AlertUpDialog fileMoreMenu;

	/**
	 * Set in getJumpFile; while true, change does not rebuild the route bar, so the jump result
	 * stays on screen. Return and back clear it.
	 */
	protected boolean isJumped = false;

	protected SelectMenuBar bottomSelectMenuBar;
	


	/**
	 * Keeps the inflater for setEmptyView, footers and adapters; inflating with a null root means
	 * the layout's own root layout parameters are not applied against container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.enterprisedisc, null);
	}

	/**
	 * Builds the view that setEmptyFolder attaches as a footer when the list is empty; it must run
	 * before anything reads empty_view.
	 */
	protected void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_folder);
		empty_title.setText(R.string.no_files);
		empty_content.setText(R.string.upload_files_show_here);
	}

	protected ItemCheckedChangeListener getItemCheckedChangeListener() {
		return itemCheckedChangeListener;
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Disk type code that every isXxx check below compares; it is 1 here, so isShareDisk is true
	 * and the branches for the other codes run only if this method is overridden.
	 */
	protected short getFileType() {
		return 1;
	}

	protected boolean isShareDisk() {
		return getFileType() == 1;
	}

	protected boolean isPerDisk() {
		return getFileType() == 2;
	}

	protected boolean isMyShare() {
		return getFileType() == 4;
	}

	protected boolean isPerMyShare() {
		return getFileType() == 14;
	}

	protected boolean isPerToShare() {
		return getFileType() == 17;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * Reloads once after a pause, and skips that reload while a jump is pending so the jump target
	 * is not replaced by the normal first page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isJump()&&isback) {
			isback = false;
			getCurData();
		}
	}

	protected void routeBarUI() {
		 routeBar = (RouteBar) findViewById(R.id.routeBar);
	}

	/**
	 * Inside a folder the route bar becomes a visible, clickable button with the return drawable;
	 * at the root it is hidden and detached from the click handler. setBounds is needed first
	 * because setCompoundDrawables uses the drawable's existing bounds.
	 */
	protected void isChangeRouteBar(boolean isChange) {
		if (isChange) {
			getRouteBar().setPadding(5, 18, 5, 18);
			Drawable drawable = getResources().getDrawable(R.drawable.return_bar);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			getRouteBar().setCompoundDrawables(drawable, null, null, null);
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

	/**
	 * Order matters here: setEmptyView and refreshNextPageUI create the footer views that
	 * setAdapter and setEmptyFolder attach, and sortFilesAndFolders must set ordering before
	 * loadRouteBar requests the first page. The top-bar wiring in initUI is done only when this
	 * page is the pager's current one.
	 */
	protected void init() {
		setEmptyView();
		routeBarUI();
		loading_view = findViewById(R.id.loading_view);
		routebar_gridview = (GridView) findViewById(R.id.routebar_gridview);
		space = (ImageView) findViewById(R.id.space);
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefreshlistview);
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pulltorefreshgridview);
		return_text = (TextView) getActivity().findViewById(R.id.return_button);
		logoIcon = (ImageView) getActivity().findViewById(R.id.welberen_logo);
		cancel_text_button = (TextView) getActivity().findViewById(R.id.cancel_selected_button);
		text_button = (ToggleButton) getActivity().findViewById(R.id.all_selected_button);
		titlebar_title = (TextView) getActivity().findViewById(R.id.titleText);
		more_operating = (ToggleButton) getActivity().findViewById(R.id.more_operating);
		move_button_layout = (RelativeLayout) getActivity().findViewById(R.id.move_button_layout);
		cancel_move_button = (TextView) getActivity().findViewById(R.id.cancel_move_button);
		move_button = (TextView) getActivity().findViewById(R.id.move_button);
		multiple_selected_button = (TextView) getActivity().findViewById(R.id.multiple_selected_button);
		sortFilesAndFolders();
		refreshNextPageUI();
		showViewType();
		setAdapter();
		loadRouteBar();
		if (isCurFragment()) {
			initUI();
		}
		setRouteBarGridView();
	}

	/**
	 * Creates an empty list for the route pop-up; the adapter keeps the same list object, so
	 * isShowRoutebarList only needs to refill it and notify.
	 */
	protected void setRouteBarGridView() {
		routeBarAdapter = new RouteBarGirdviewAdapter();
		routeBarGridList = new ArrayList<RouteBarGirdInfo>();
		routeBarAdapter.setList(routeBarGridList);
		routebar_gridview.setAdapter(routeBarAdapter);
		routebar_gridview.setOnItemClickListener(routeBarAdapter);
	}

	/**
	 * Handles entering and leaving the page. On entering page 0 of a shared disk, the arguments
	 * decide the pending paste: "isFormUserToShare" sets isCopyToShare, otherwise
	 * "isFormPerToShare" sets isMoveToShare; a personal disk checks "isFormShareToPer" for
	 * isCopyToUser. For example, arguments holding only "isFormPerToShare" give isCopyToShare
	 * false and isMoveToShare true. Leaving the page hides the toolbar and drops every paste flag.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser && toolsbar != null && toolsbar.isShowing()) {
			toolsbar.hideToolsBar();
		} else if (isVisibleToUser && isShareDisk() && getIndex() == 0) {
			copyToShareBundle = getArguments().getBundle("isFormUserToShare");
			if (copyToShareBundle != null) {
				isCopyToShare = true;
			} else {
				isCopyToShare = false;
				copyToShareBundle = getArguments().getBundle("isFormPerToShare");
				if (copyToShareBundle != null) {
					isMoveToShare = true;
				} else {
					isMoveToShare = false;
				}
			}
		} else if (isVisibleToUser && isPerDisk() && getIndex() == 0) {
			copyToShareBundle = getArguments().getBundle("isFormShareToPer");
			if (copyToShareBundle != null) {
				isCopyToUser = true;
			} else {
				isCopyToUser = false;
			}
		}

		if (isVisibleToUser) {
			setListEmptyFooter(false);
			isListLoadFooter = false;
		} else {
			isCopy = false;
			isMove = false;
			isCopyToShare = false;
			isMoveToShare = false;
			isCopyToUser = false;
		}

	}

	/**
	 * Many helpers below use the parent for shared state such as the jump id and jump flag, so
	 * they assume the parent is a DiscFragment.
	 */
	protected DiscFragment getParent() {
		return (DiscFragment) getParentFragment();
	}

	/**
	 * Yields -1 without a parent, so isCurFragment is then false for any index.
	 */
	protected int getCurIndex() {
		return getParent() != null ? getParent().getCurrIndex() : -1;
	}

	protected int getIndex() {
		return 0;
	}

	protected boolean isCurFragment() {
		return getIndex() == getCurIndex();
	}

	protected EnterpriseDiscFragment getCurFragment() {
		return (EnterpriseDiscFragment) getParent().getCurFragment();
	}

	protected void loadBottomToolsBar() {
		if (isCurFragment() && toolsbar != null) {
			toolsbar.load((short) 1);
		}
	}

	/**
	 * The stored order defaults to "descend"; any sort type other than "size" or "updatetime"
	 * falls back to name. For example "updatetime" with "ascend" gives updateTime, not descending.
	 */
	protected void sortFilesAndFolders() {
		sortType = UserPreferences.getString("sort_type");
		order = UserPreferences.getString("order", "descend");
		ordering = new Order();
		if ("descend".equalsIgnoreCase(order)) {
			ordering.setDescending(true);
		} else {
			ordering.setDescending(false);
		}
		if ("size".equalsIgnoreCase(sortType)) {
			ordering.setOrderBy(OrderBy.size);
		} else if ("updatetime".equalsIgnoreCase(sortType)) {
			ordering.setOrderBy(OrderBy.updateTime);
		} else {
			ordering.setOrderBy(OrderBy.name);
		}
	}

	/**
	 * The route saved under this page's key; null until saveCurrentPath or jumpToLocation has
	 * stored one. A size of 1 means only the root is on it, which uploadFile, createFolder and
	 * scan treat as the root.
	 */
	protected ArrayList<RouteEntity> getCurrentPath() {
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}

	protected RouteBar getRouteBar() {
		return routeBar ;
	}

	protected String getListRouteKey() {
		return "enterprise_main_data_list";
	}

	/**
	 * Replays the saved path onto the emptied route bar and loads its last folder. With no saved
	 * path, the root folder is pushed and loaded.
	 */
	protected void loadRouteBar() {
		// Each saved folder is pushed with its own parent id, so pushFolderNameOnRouteBar can
		// relabel a top-level "Share" folder again.
		ArrayList<RouteEntity> routeEntities = getCurrentPath();
		if (routeEntities != null) {
			getRouteBar().clear();
			for (RouteEntity routeEntity : routeEntities) {
				FileNewDTO folder = (FileNewDTO) routeEntity.data;
				pushFolderNameOnRouteBar(folder, folder.getParentId());
			}
			RouteEntity routeEntity = getRouteBar().getCurrentRoute();
			if (routeEntity != null) {
				FileNewDTO folderDTO =(FileNewDTO) routeEntity.data;
				// isPush is false because the replay above already placed this folder on the route
				// bar.
				loadingCurData(folderDTO, false, false);
			}
		} else {
			FileNewDTO rootFolderDTO = getRootFolderDTO();
			loadingCurData(rootFolderDTO, true, false);
		}
	}

	/**
	 * Shows the spinner and hides whichever content view listType selects; stopLoading reverses
	 * both.
	 */
	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		isShowContentView(false);
	}

	protected void isShowContentView(boolean flag) {
		if (isGirdList()) {
			if (flag) {
				pullToRefreshGridView.setVisibility(View.VISIBLE);
			} else {
				pullToRefreshGridView.setVisibility(View.GONE);
			}
		} else {
			if (flag) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
			} else {
				mPullRefreshListView.setVisibility(View.GONE);
			}
		}

	}

	protected void showViewType() {
		if (isGirdList()) {
			pullToRefreshGridView.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		} else {
			pullToRefreshGridView.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Central navigation step. isPush adds the folder to the route bar; isRefresh keeps the
	 * content visible because pull-to-refresh shows its own indicator. When a jump is pending,
	 * only the jump target is fetched instead of the page; in both cases the route is saved at the
	 * end.
	 */
	protected void loadingCurData(FileNewDTO folderDTO, boolean isPush, boolean isRefresh) {
		if (folderDTO != null) {
			changeCurTitleName(folderDTO);
			if (!isRefresh) {
				startLoading();
			}
			Long folderId = folderDTO.getFileId();
			// An id of -1 or 0 means the root: the return UI is hidden and the request carries a
			// null folder id.
			if (folderId == -1 || folderId == null || folderId == 0) {
				isShowReturnUI(false);
				folderId = null;
			} else {
				isShowReturnUI(true);
			}
			// Stops pending thumbnail loads from the folder being left.
			imageLoader.stop();
			if (isPush) {
				pushFolderNameOnRouteBar(folderDTO, null);
			}
			getRouteBar().refresh();
			if (folderDTO instanceof FolderNewDTO) {
				setReturnButton(folderDTO.getFileId());
			}
			// Resetting the offset makes onFinsh replace the list with the new folder rather than
			// append to the old one.
			skipResults = 0;
			if(isJump()){
				getJumpFile();
			} else {
				getPage(folderId, skipResults, maxResults);
			}
			saveCurrentPath();
		}
	}

	/**
	 * Fetches only the record of the jump target; onFinsh's getFile case then shows that single
	 * item with the "load others" footer. The type is "onlinedisk" unless this is the shared disk.
	 */
	protected void getJumpFile(){
		String fileType = "onlinedisk";
		if(isShareDisk()){
			fileType = "sharedisk";
		}
		 isJumped = true;
		FileTools.getFileByFileId( getJumpId(), fileType, this);
	}

	/**
	 * The folder argument is not used; the title always shows the enterprise files string.
	 */
	protected void changeCurTitleName(FileNewDTO folderDTO) {
		setTitle(R.string.enterprise_files);
	}

	/**
	 * Any id other than null or -1 shows the return button in place of the logo.
	 */
	protected void setReturnButton(Long dirId) {
		if (dirId != null && -1 != dirId) {
			return_text.setVisibility(View.VISIBLE);
			logoIcon.setVisibility(View.GONE);
		} else {
			return_text.setVisibility(View.GONE);
			logoIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the absolute route so loadRouteBar can rebuild it when the view is created again.
	 */
	protected void saveCurrentPath() {
		SaveRouteData.getInstance().getMap().put(getListRouteKey(), getRouteBar().getAbsRoute());
	}

	/**
	 * Chooses the label to push. A folder named "Share" in any letter case gets the localized
	 * share folder label when its parent id is -1 or the saved path holds only the root. Otherwise
	 * the folder is pushed under its own name, except when the parent id is null and both the
	 * current route label and the folder name already equal the enterprise files string, which
	 * keeps the root from being pushed twice.
	 */
	protected void pushFolderNameOnRouteBar(FileNewDTO entFolderDTO, Long parentId) {
		String userFolderName = entFolderDTO.getFileName();
		if (parentId != null && -1 == parentId && "Share".equalsIgnoreCase(userFolderName)) {
			getRouteBar().push(new RouteEntity(getString(R.string.share_folder), (Object) entFolderDTO));
		} else if ("Share".equalsIgnoreCase(userFolderName) && getCurrentPath().size() == 1) {
			getRouteBar().push(new RouteEntity(getString(R.string.share_folder), (Object) entFolderDTO));
		} else if (parentId != null
				|| !getString(R.string.enterprise_files).equals(getRouteBar().getCurrentRouteString())
				|| !getString(R.string.enterprise_files).equals(userFolderName)) {
			getRouteBar().push(new RouteEntity(userFolderName, entFolderDTO));
		}
	}

	protected FileNewDTO getRootFolderDTO() {
		return WelberenTools.getEntRootFolderDTO(getContext());
	}

	/**
	 * Attaches the adapter for the active mode, reusing an existing one. The grid gets two
	 * columns, a transparent selector, and click and long-click handling in gAdapter. The list
	 * gets its loading footer once, before setAdapter, which older platform ListViews require;
	 * group clicks and long clicks go to this fragment, and the group indicator is removed because
	 * rows draw their own arrow.
	 */
	protected void setAdapter() {
		if (isGirdList()) {
			if (gAdapter == null) {
				gAdapter = new GAdapter();
			}
			pullToRefreshGridView.setOnRefreshListener(this);
			pullToRefreshGridView.getRefreshableView().setAdapter(gAdapter);
			pullToRefreshGridView.getRefreshableView().setNumColumns(GIRDCOLUMN);
			pullToRefreshGridView.getRefreshableView().setOnItemClickListener(gAdapter);
			pullToRefreshGridView.getRefreshableView().setOnItemLongClickListener(gAdapter);
			pullToRefreshGridView.getRefreshableView().setSelector(new ColorDrawable(0));
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jpg_icon192)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageForEmptyUri(R.drawable.jpg_icon192)
					.showImageOnFail(R.drawable.jpg_icon192).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		} else {
			if (adapter == null) {
				adapter = new Adapter();
			}
			mPullRefreshListView.setOnRefreshListener(this);
			if (!isListLoadFooter) {
				mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
				isListLoadFooter = true;
			}
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
			mPullRefreshListView.getRefreshableView().setOnGroupClickListener(this);
			mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
			mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
			mPullRefreshListView.getRefreshableView().setItemsCanFocus(false);
			mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
			mPullRefreshListView.getRefreshableView().setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jpg_icon48)
					.showImageForEmptyUri(R.drawable.jpg_icon48).showImageOnFail(R.drawable.jpg_icon48)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		}
		refreshNextPage();
	}

	/**
	 * Called after listType has changed, so it detaches the adapter of the mode being left.
	 * Leaving the list also removes both of its footers and resets their flags, so a later
	 * setAdapter adds the loading footer once again.
	 */
	protected void clearAdapter() {
		if (isGirdList()) {
			adapter = null;
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			if (isListLoadFooter) {
				mPullRefreshListView.getRefreshableView().removeFooterView(load_footview);
				isListLoadFooter = false;
			}
			if (isListEmptyFooter()) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
				setListEmptyFooter(false);
			}
		} else {
			gAdapter = null;
			pullToRefreshGridView.getRefreshableView().setAdapter(gAdapter);
		}

	}

	/**
	 * Registers paging on whichever view is now active; the other view keeps any listener it had.
	 */
	protected void refreshNextPage() {
		if (isGirdList()) {
			pullToRefreshGridView.setOnLastItemVisibleListener(this);
		} else {
			mPullRefreshListView.setOnLastItemVisibleListener(this);
		}
	}

	/**
	 * Inflates the footer and hides its progress bar until isShowLoadView asks for it.
	 */
	protected void refreshNextPageUI() {
		load_footview = (View) getInflater().inflate(R.layout.load_footview, null);
		pull_to_refresh_text = (TextView) load_footview.findViewById(R.id.pull_to_refresh_text);
		pull_to_refresh_progress = (ProgressBar) load_footview.findViewById(R.id.pull_to_refresh_progress);
		pull_to_refresh_progress.setVisibility(View.GONE);
	}

	/**
	 * Turns the footer into a "load others" button; a tap reaches onClick's pull_to_refresh_text
	 * case, which clears the jump and reloads the folder.
	 */
	protected void showJumpUI(){
		load_footview.setVisibility(View.VISIBLE);
		pull_to_refresh_text.setText(R.string.load_others);
		pull_to_refresh_text.setOnClickListener(this);
		pull_to_refresh_text.setPadding(0, 0, 30, 18);
		Drawable drawable = getResources().getDrawable(R.drawable.load_others);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		pull_to_refresh_text.setCompoundDrawables(drawable, null, null, null);
		load_footview.findViewById(R.id.img_line).setVisibility(View.VISIBLE);
	}

	protected BaseExpandableListAdapter getAdapter() {
		return adapter;
	}

	protected BaseAdapter getGirdAdapter() {
		return gAdapter;
	}

	/**
	 * Looks for an offline copy by guid, in the personal store for a personal disk and in the
	 * enterprise store otherwise; true only if the returned file exists on disk.
	 */
	protected boolean isExistFile(String guid) {
		QYFile qyFile;
		boolean result = false;
		if (isPerDisk()) {
			qyFile = WelberenTools.isExistOfflinePerFile(guid);
		} else {
			qyFile = WelberenTools.isExistOfflineEntFile(guid);
		}

		if (qyFile != null && qyFile.exists()) {
			result = true;
		}
		return result;
	}

	/**
	 * Personal-type disks swap in a localized name only at route depth 1 and only when NameAlias
	 * returns something other than -1. Other disks translate just a system folder named "Share" in
	 * any letter case. Anything else is returned unchanged.
	 */
	protected String getRootNameAlias(String realname, boolean isSys) {
		String alias = realname;
		if (isPerMyShare()||isPerDisk()||isPerToShare()) {
			if(getRouteBar().getAbsRoute().size()==1 && NameAlias.getAlias(realname)!=-1){
				alias = getString(NameAlias.getAlias(realname)) ;
			}
		} else if (isSys) {
			if ("Share".equalsIgnoreCase(realname)) {
				alias = getString(R.string.share_folder);
			}
		}
		return alias;
	}

	/**
	 * Splits on "/", aliases only the segment at index 1 and drops empty segments. For "/a//b",
	 * tmp is ["", "a", "", "b"]; "a" is replaced only if NameAlias knows it, and the result is
	 * "/a/b".
	 */
	protected String getPathNameAlias(String path) {
		String result = "";
		String[] tmp = path.split("/");
		for (int i = 0; i < tmp.length; i++) {
			String t = tmp[i];
			if (i == 1 && NameAlias.getAlias(tmp[1]) != -1) {
				t = getString(NameAlias.getAlias(tmp[1]));
			}
			if (!t.isEmpty()) {
				result += "/" + t;
			}

		}
		return result;
	}
	/**
	 * A file is attached only when exactly one position is selected, and it is taken from
	 * fileList, so fileList must be filled first.
	 */
	protected void startApprove(){
		Intent intent = new Intent(getContext(),ApproveStartActivity.class);
		if(seletedList.size()==1){
			FileNewDTO curFile =fileList.get(0);
			intent.putExtra("filedto",curFile);
		}
		startActivity(intent);
	}

	/**
	 * An item with a real parent asks FileTools for its folder chain with this fragment as
	 * listener; onFinsh hands a getParentEntFoldersAndSelfByFolder result to jumpToLocation.
	 * Top-level items jump straight to a route holding only the root.
	 */
	protected void jumpFolder(FileNewDTO dto) {
		if ((dto.getParentId() != null && !dto.getParentId().equals(-1L))) {
			FileTools.getChildFilesByFile(dto, this);
		} else {
			jumpToLocation(null);
		}
	}

	/**
	 * The jump id lives on the parent so it survives switching pager pages.
	 */
	protected void setJumpId(long id) {
		getParent().jumpId = id;
	}

	protected long getJumpId() {
		return getParent().jumpId;
	}

	/**
	 * Builds a route from the returned chain, appends the root, then reverses it so the root comes
	 * first. For a chain [C, B, A] the saved route is [root, A, B, C], and only A, the last in the
	 * chain, gets its root alias. The route is stored under this page's key, and the pager moves
	 * to page 0, which reads it back. Failures are only logged.
	 */
	protected void jumpToLocation(BaseDTO baseDTO) {
		try {
			ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
			if (baseDTO != null) {
				FilesDTO folders = (FilesDTO) baseDTO;
				for (int i = 0; i < folders.getFiles().size(); i++) {
					FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
					String folderName = entFolderDTO.getFileName();
					if (i == folders.getFiles().size() - 1) {
						folderName = getRootNameAlias(folderName, entFolderDTO.isSysFolder());
						entFolderDTO.setFileName(folderName);
					}
					RouteEntity routeEntity = new RouteEntity(folderName, (Object) entFolderDTO);
					list.add(routeEntity);
				}
			}
			// The root is labelled as self files, except in my-share mode where it is labelled as
			// enterprise files.
			String rootStr = getString(R.string.self_files);
			if (isMyShare()) {
				rootStr = getString(R.string.enterprise_files);
			}
			RouteEntity routeEntity = new RouteEntity(rootStr, (Object) getRootFolderDTO());
			list.add(routeEntity);
			Collections.reverse(list);
			SaveRouteData.getInstance().getMap().put(getListRouteKey(), list);
			ViewPager viewPager = getParent().getViewPager();
			if (viewPager != null) {
				if(isJumpTo){
					isJumpTo = false;
					setJump(true);
				}
				viewPager.setCurrentItem(0);
			}
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}

	}

	/**
	 * The jump flag is kept on the parent so every page and onResume see the same value.
	 */
	protected boolean isJump(){
		return getParent().isJump;
	}

	protected void setJump(boolean jump){
		getParent().isJump = jump;
	}

	/**
	 * The link JSON is sent only when the item already has a link; both branches send the same
	 * file id and differ only in the folder flag.
	 */
	protected void loadToShareSetting(FileNewDTO fileNewDTO) {
		Intent intent = new Intent(getContext(), ShareSettingActivity.class);
		intent.putExtra("key_form", ShareOperateFragment.SHARESETTING);
		isShare = isShare(fileNewDTO);
		intent.putExtra("isshare", isShare);
		boolean isFolder;
		long fid;
		if (isShare) {
			intent.putExtra("sharelink", JSON.toJson(fileNewDTO.getLinkDTO()));
		}
		if (fileNewDTO.isFolder()) {
			isFolder = true;
			fid = fileNewDTO.getFileId();
		} else {
			isFolder = false;
			fid = fileNewDTO.getFileId();
		}
		intent.putExtra("issharefolder", isFolder);
		intent.putExtra("issharefileid", fid);
		intent.putExtra("filedto", fileNewDTO);
		startActivity(intent);
	}

	/**
	 * Shared means a link object exists and its id is not 0.
	 */
	private boolean isShare(FileNewDTO entFileDTO) {
		boolean isShare = false;
		if (entFileDTO.getLinkDTO() == null || entFileDTO.getLinkDTO().getLinkId() == 0) {
			isShare = false;
		} else {
			isShare = true;
		}
		return isShare;
	}


	/**
	 * Fills up to three label slots and hides the unused ones; labels beyond the third are not
	 * shown. With two labels, tv1 and tv2 are shown and tv3 is hidden.
	 */
	protected void showLabel(List<LabelDTO> labelDTOs, FileViewHolder fileHolder) {

		List<TextView> lists = new ArrayList<TextView>();
		lists.add(fileHolder.item_label_tv1);
		lists.add(fileHolder.item_label_tv2);
		lists.add(fileHolder.item_label_tv3);
		for (int i = 0; i < lists.size(); i++) {
			if (i < labelDTOs.size() && labelDTOs.get(i) != null) {
				lists.get(i).setText(labelDTOs.get(i).getLabelName());
				lists.get(i).setVisibility(View.VISIBLE);
			} else {
				lists.get(i).setVisibility(View.GONE);
			}
		}
		lists.clear();
	}


	/**
	 * Builds the per-row "more" menu, dismissing any menu still open first. The copy-to-personal
	 * entry and its listener are added only when the file is not read-only, and the remind entry
	 * reads as cancel for a file already reminded. Entries passed as null follow the same rule as
	 * fileClear.
	 */
	public void showMore(FileNewDTO fileNewDTO) {
		String deleteStr = getContext().getResources().getString(R.string.delete);
		String renameStr = getContext().getResources().getString(R.string.rename);
		String copyStr = getContext().getResources().getString(R.string.copy);
		String moveStr = getContext().getResources().getString(R.string.move);
		String openwayStr = getContext().getResources().getString(R.string.open_way);
		String downloadStr = getContext().getResources().getString(R.string.download);
		String remindStr = getContext().getResources().getString(R.string.remind);
		String cancelRemindStr = getContext().getResources().getString(R.string.cancel_remind);
		getContext().getResources().getString(R.string.approve);
		String propertyStr = getContext().getResources().getString(R.string.property);
		String copy2OtherDiscStr = null;
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		fileMoreMenu = new AlertUpDialog(getActivity());
		if (!FileDTOPermissionCenter.getInstance().checkOnlyReadPermission(fileNewDTO.getPermissionDTO())) {
			copy2OtherDiscStr = getContext().getResources().getString(R.string.copy_to_per);
			fileMoreMenu.setCopy2OtherDiscBTNClickListener(this);
		}
		fileMoreMenu.setOpenWayBTNClickListener(this);
		fileMoreMenu.setDownloadFileBTNClickListener(this);
		fileMoreMenu.setReminFileBTNClickListener(this);
		fileMoreMenu.setRenameFileBTNClickListener(this);
		fileMoreMenu.setCopyFileBTNClickListener(this);
		fileMoreMenu.setMoveFileBTNClickListener(this);
		fileMoreMenu.setDeleteFileBTNClickListener(this);
		fileMoreMenu.setMove2OtherDiscBTNClickListener(this);
		fileMoreMenu.setApproveBTNClickListener(this);
		fileMoreMenu.setpropertyBTNClickListener(this);
		String fileClear = null;
		// The shred entry appears only when WelberenTools.isBoss() holds; otherwise fileClear stays
		// null and the entry is omitted.
		if (WelberenTools.isBoss()) {
			fileClear = getContext().getResources().getString(R.string.file_crush);
			fileMoreMenu.setCanceledOnTouchOutside(true);
			fileMoreMenu.setFileCrushBTNClickListener(this);
		}
		fileMoreMenu.show(openwayStr, downloadStr, fileNewDTO.getRemind() ? cancelRemindStr : remindStr, renameStr,
				copyStr, moveStr, deleteStr, copy2OtherDiscStr, null,null,propertyStr,fileClear, AlertUpDialog.FILE_EXPAND_MORE,fileNewDTO);


	}

	/**
	 * Menu for a multi-selection: it offers rename, copy, move, delete and copy-to-personal, and
	 * leaves out open, download, remind and property because they need a single file.
	 */
	public void showOperateMore() {
		String deleteStr = getContext().getResources().getString(R.string.delete);
		String renameStr = getContext().getResources().getString(R.string.rename);
		String copyStr = getContext().getResources().getString(R.string.copy);
		String moveStr = getContext().getResources().getString(R.string.move);
		String copy2OtherDiscStr = getContext().getResources().getString(R.string.copy_to_per);
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		fileMoreMenu = new AlertUpDialog(getActivity());
		fileMoreMenu.setRenameFileBTNClickListener(this);
		fileMoreMenu.setCopyFileBTNClickListener(this);
		fileMoreMenu.setMoveFileBTNClickListener(this);
		fileMoreMenu.setDeleteFileBTNClickListener(this);
		fileMoreMenu.setCopy2OtherDiscBTNClickListener(this);
		fileMoreMenu.setMove2OtherDiscBTNClickListener(this);
		fileMoreMenu.setCanceledOnTouchOutside(true);
		String fileClear = null;
		if (WelberenTools.isBoss()) {
			fileClear = getContext().getResources().getString(R.string.file_crush);
			fileMoreMenu.setCanceledOnTouchOutside(true);
			fileMoreMenu.setFileCrushBTNClickListener(this);
		}
		fileMoreMenu.show(null, null, null, renameStr, copyStr, moveStr, deleteStr, copy2OtherDiscStr, null,null,null,fileClear, AlertUpDialog.FILE_EXPAND_MORE,null);
	}

	/**
	 * Refuses the whole batch if any entry is a folder, so three files and one folder download
	 * nothing. Next the cached download-permission flag is checked, then the network: with none, a
	 * toast; on a non-wifi network while the wifi-only preference is on, a confirm dialog that
	 * turns the preference off before downloading.
	 */
	void downloadFiles(final List<FileNewDTO> fileList) {
		System.setProperty("force_close_down_up_bar", "false");
		for (FileNewDTO fileDTO : fileList) {
			if (fileDTO.isFolder()) {
				Tools.toast(getContext(), R.string.favorite_alert);
				return;
			}
		}
		if (hasNotDownloadPermission) {
			Tools.toast(getContext(), R.string.no_favorite_permission);
		} else {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				Tools.toast(getContext(), R.string.check_network_connect);
			} else {
				String typeName = info.getTypeName();
				if (!"wifi".equalsIgnoreCase(typeName) && UserPreferences.isWifiUpDownLoad()) {
					final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.download),
							getString(R.string.is_download_to_local));
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
							UserPreferences.setWifiUpDownLoad(false);
							FileTools.downFiles(EnterpriseDiscFragment.this.getContext(), fileList);
						}
					});
					dialog.show();
				} else {

					FileTools.downFiles(getContext(), fileList);
				}

			}
		}

	}




	/**
	 * Same checks as downloadFiles, but files are saved for offline use and the property reset is
	 * not done.
	 */
	protected void downloadOfflineFiles(final List<FileNewDTO> fileList) {
		for (FileNewDTO fileDTO : fileList) {
			if (fileDTO.isFolder()) {
				Tools.toast(getContext(), R.string.only_offline_file);
				return;
			}
		}
		if (hasNotDownloadPermission) {
			Tools.toast(getContext(), R.string.no_favorite_permission);
		} else {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				Tools.toast(getContext(), R.string.check_network_connect);
			} else {
				String typeName = info.getTypeName();
				if (!"wifi".equalsIgnoreCase(typeName) && UserPreferences.isWifiUpDownLoad()) {
					final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.download),
							getString(R.string.is_download_to_local));
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
							UserPreferences.setWifiUpDownLoad(false);
							FileTools.downOfflineFiles(EnterpriseDiscFragment.this.getContext(), fileList);
						}
					});
					dialog.show();
				} else {
					FileTools.downOfflineFiles(getContext(), fileList);
				}

			}
		}

	}

	/**
	 * While a paste is pending, entering a folder that is itself being pasted and opening any file
	 * are refused. Entering a folder first drops any stale position saved for it and records the
	 * current scroll position under its parent's id, so jumpPosition can restore it on the way
	 * back.
	 */
	protected void itemClik(Object object) {
		if (object instanceof FileNewDTO) {
			FileNewDTO dto =(FileNewDTO)object;
			if (isCopy || isMove || isCopyToShare||isCopyToUser||isMoveToShare) {
				if (dto.isFolder()) {
					if (fileList != null && !fileList.isEmpty()) {
						for (FileNewDTO sharedFolderDTO : fileList) {
							if (sharedFolderDTO.getFileId() == dto.getFileId()) {
								Tools.toast(getContext(), R.string.cannot_enter_selectedfolder);
								return;
							}
						}
					}
				} else {
					if (isMove || isMoveToShare) {
						Tools.toast(getContext(), R.string.moving_cannot_openfile);
						return;
					} else if (isCopy|| isCopyToShare || isCopyToUser) {
						Tools.toast(getContext(), R.string.coping_cannot_openfile);
						return;
					}
				}
			}
			if (((FileNewDTO)object).isFolder()) {
				removePosition(dto.getFileId());
				addPositon(dto.getParentId());
				loadingCurData(dto, true, false);
			} else if (dto != null) {
				downloadOrOpenFile(dto);
			}
		}

	}

	/**
	 * Opens the file relative to the current folder's path and passes the page's list along with
	 * it.
	 */
	protected void downloadOrOpenFile(FileNewDTO fileDTO) {
		FileNewDTO parentFileDTO = ((FileNewDTO) getRouteBar().getCurrentRoute().data);
		if (parentFileDTO != null) {
			FileTools.openFiles(this, fileDTO, parentFileDTO.getPath(), (short) 1,
					getGroupFiles());
		}
	}

	/**
	 * The live list behind the active adapter; onFinsh adds to it directly and then calls
	 * notifyDataSetChanged.
	 */
	protected List<FileNewDTO> getGroupFiles() {
		return isGirdList() ? gAdapter.gridList : adapter.groupList;
	}

	protected FileNewDTO getItemFile(int i) {
		return isGirdList() ? (FileNewDTO) getGirdAdapter().getItem(i) : (FileNewDTO) getAdapter().getGroup(i);
	}

	protected int getItemCount() {
		return isGirdList() ? getGirdAdapter().getCount() : getAdapter().getGroupCount();
	}

	/**
	 * A missing adapter counts as empty, which lets isOnePage avoid measuring rows.
	 */
	protected boolean isAdapterEmpty() {
		boolean result = false;
		if (isGirdList()) {
			if (getGirdAdapter() == null || getGirdAdapter().isEmpty()) {
				result = true;
			}
		} else {
			if (getAdapter() == null || getAdapter().isEmpty()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Pull-to-refresh: clears cached comments, ends load-all mode and reloads the first page
	 * without the full-screen spinner.
	 */
	@Override
	public void onRefresh() {
		fileCommentsLoader.clearCache();
		isLoadAll = false;
		refreshdDisk();
	}

	/**
	 * With no current folder there is nothing to fetch, so the view is invalidated and the
	 * selection reset.
	 */
	protected void refreshdDisk() {
		FileNewDTO curEntFolderDTO = getCurFolderDTO();
		if (curEntFolderDTO != null) {
			loadingCurData(curEntFolderDTO, false, true);
		} else {
			notifyDataSetInvalidated();
			itemMap.reset();
		}
	}

	/**
	 * True when the list is empty or holds fewer items than fit on screen, meaning no more paging
	 * is needed.
	 */
	protected boolean isOnePage() {
		boolean result = false;
		if (isAdapterEmpty() || getItemCount() < getLinesOnScreen()) {
			result = true;
		}
		return result;
	}

	/**
	 * Measures the first item at unconstrained size and divides the view height by it, adding the
	 * divider in list mode. For example, a 1200 high list with 110 high rows and 2 high dividers
	 * gives 1200 / 112 = 10 lines. In grid mode the result counts rows, not items.
	 */
	protected int getLinesOnScreen() {
		int listViewHeight = 0, itemHeight = 0;
		View listItem;
		if (isGirdList()) {
			listViewHeight = pullToRefreshGridView.getRefreshableView().getHeight();
			listItem = getGirdAdapter().getView(0, null, pullToRefreshGridView.getRefreshableView());
			listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			itemHeight = listItem.getMeasuredHeight();
		} else {
			listViewHeight = mPullRefreshListView.getRefreshableView().getHeight();
			listItem = getAdapter().getGroupView(0, false, null, mPullRefreshListView.getRefreshableView());
			listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			itemHeight = listItem.getMeasuredHeight() + mPullRefreshListView.getRefreshableView().getDividerHeight();
		}

		int lines = listViewHeight / itemHeight;
		return lines;
	}

	/**
	 * Runs only for the current page when no page request is outstanding. A single screenful hides
	 * the footer, or ends a pending jump. If the list holds at least skipResults + maxResults
	 * items the last page came back full, so the next one is requested: with 100 items, skip 50
	 * and max 50, it asks for skip 100. With 80 items the last page was short, so "all loaded" is
	 * shown instead.
	 */
	@Override
	public void onLastItemVisible() {
		if (isCurFragment() && !isFreash) {
			isFreash = true;
			if (isOnePage()) {
				if(!isJump()) {
					isShowLoadView(false, false);
				}else{
					setJump(false);
				}
			} else if (!isLoadAll && getItemCount() >= skipResults + maxResults) {
				isShowLoadView(true, false);
				FileNewDTO curEntFolderDTO = getCurFolderDTO();
				if (curEntFolderDTO != null) {
					skipResults += maxResults;
					getPage(curEntFolderDTO.getFileId(), skipResults, maxResults);
				}
			} else {
				isShowLoadView(true, true);
			}
		}
	}

	/**
	 * The folder on top of the route bar, or null when the bar or its route is missing.
	 */
	protected FileNewDTO getCurFolderDTO() {
		RouteEntity currentRoute = getRouteBar() != null ? getRouteBar().getCurrentRoute() : null;
		FileNewDTO curEntFolderDTO =  null;
		if (currentRoute != null) {
			curEntFolderDTO = (FileNewDTO) currentRoute.data;
		}
		return curEntFolderDTO;
	}

	/**
	 * Without a network state the same page is read from local data instead of the server.
	 */
	protected void getPage(Long folderId, int skipResults, int maxResults) {
		boolean isLocal;
		if (Tools.getNetworkState(getContext()) != null) {
			isLocal = false;
		} else {
			isLocal = true;
		}
		getFilesByFolderData(folderId, skipResults, maxResults, isLocal);

	}

	/**
	 * Depth 2 means the folder sits directly below the root.
	 */
	protected void getShareId() {
		FileNewDTO curEntFolderDTO =  getCurFolderDTO();
		if (curEntFolderDTO.getFileMode() == FileModeType.ShareToMe) {
			if (getRouteBar() != null && getRouteBar().getAbsRoute().size() == 2) {
				shareId = curEntFolderDTO.getShareId();
			}
		}
	}

	/**
	 * Every request here uses the "sharedisk" type, and any load-all mode ends so paging can
	 * resume.
	 */
	protected void getFilesByFolderData(Long folderId, int skipResults, int maxResults, boolean isLocal) {
		String type = "sharedisk";
		isLoadAll = false;
		FileTools.getFilesByFolderData(getContext(), folderId, skipResults, maxResults, ordering, type, isLocal, this);
	}

	/**
	 * Works in list mode only; the grid has no footer. (true, false) shows progress, (true, true)
	 * shows the "all loaded" text, and (false, true) hides the footer and rechecks the empty view.
	 */
	protected void isShowLoadView(boolean isShow, boolean isOver) {
		if (!isGirdList()) {
			if (isShow) {
				load_footview.setVisibility(View.VISIBLE);
				pull_to_refresh_text.setCompoundDrawables(null, null, null, null);
				load_footview.findViewById(R.id.img_line).setVisibility(View.GONE);
				if (isOver) {
					pull_to_refresh_text.setText(R.string.get_updatelist_over);
					pull_to_refresh_progress.setVisibility(View.GONE);
				} else {
					pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
					pull_to_refresh_progress.setVisibility(View.VISIBLE);
				}
			} else {
				load_footview.setVisibility(View.GONE);
				if (isOver) {
					setEmptyFolder();
				}
			}
		}
	}

	/**
	 * Returns a list holding the first entry whose id equals the jump id, or an empty list when
	 * none matches.
	 */
	protected List<FileNewDTO> findJumpFile(List<FileNewDTO> fileList){
		List<FileNewDTO> fileNewDTOs = new ArrayList<FileNewDTO>();
		for(int i=0;i<fileList.size();i++){
			if(getJumpId() == fileList.get(i).getFileId()){
				fileNewDTOs.add(fileList.get(i));
				break;
			}
		}
		return fileNewDTOs;
	}

	/**
	 * Results arriving while the page is not resumed are dropped; onResume then reloads because
	 * onPause set isback. Except for getSharePer, which returns early, every case ends by
	 * dismissing the loading dialog, notifying the adapter, hiding the spinner and ending the
	 * pull-to-refresh state.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (isResumed()) {
			switch (operation) {
				// Full fetch from loadedAll: replaces the list with folders first and then files,
				// leaving files out when isHiddenFile is set.
				case getAllFiles:
					NewFolderAndFileDTO curPageFolderAndFileDTO2 = (NewFolderAndFileDTO) baseDTO;
					if (curPageFolderAndFileDTO2 != null) {
						List<FileNewDTO> filelist = curPageFolderAndFileDTO2.getFileList();
						List<FileNewDTO> folderlist = curPageFolderAndFileDTO2.getForderList();
						clearAdapterData();
						if ((filelist != null && filelist.size() > 0) || (folderlist != null && folderlist.size() > 0)) {
							if (folderlist != null) {
								getGroupFiles().addAll(folderlist);
							}
							if (filelist != null && !isHiddenFile) {
								getGroupFiles().addAll(filelist);
							}
							setListEmptyFooter(true);
						}
						isShowLoadView(false, false);
						setEmptyFolder();
						isFreash = false;
						jumpPosition();
					}
					break;

				// skipResults 0 replaces the list, any other offset appends; within each page,
				// folders come before files. An appended page with no entries shows the "all
				// loaded" footer.
				case getFiles:
					NewFolderAndFileDTO curPageFolderAndFileDTO = (NewFolderAndFileDTO) baseDTO;
					if (curPageFolderAndFileDTO != null) {
						List<FileNewDTO> filelist = curPageFolderAndFileDTO.getFileList();
						List<FileNewDTO> folderlist = curPageFolderAndFileDTO.getForderList();
						getThumbs(filelist);
						if (skipResults == 0) {
							clearAdapterData();
							if ((filelist != null && filelist.size() > 0)
									|| (folderlist != null && folderlist.size() > 0)) {
								if (folderlist != null) {
									getGroupFiles().addAll(folderlist);
								}
								if (filelist != null && !isHiddenFile) {
									getGroupFiles().addAll(filelist);
								}
								setListEmptyFooter(true);
							}
							isShowLoadView(false, false);
							setEmptyFolder();
						} else {
							if ((filelist != null && filelist.size() > 0)
									|| (folderlist != null && folderlist.size() > 0)) {
								if (folderlist != null) {
									getGroupFiles().addAll(folderlist);
								}
								if (filelist != null && !isHiddenFile) {
									getGroupFiles().addAll(filelist);
								}
								isShowLoadView(false, false);
							} else {
								isShowLoadView(true, true);
							}
						}
						isFreash = false;
						jumpPosition();
					}
					break;
				// Jump result: the list holds only the target, and the "load others" footer is
				// shown while the jump flag is still set.
				case getFile:
					FileNewDTO jumpDto = (FileNewDTO) baseDTO;
					if (jumpDto != null) {
						 clearAdapterData();
						 getGroupFiles().add(jumpDto);
						 setListEmptyFooter(true);
					}
					isShowLoadView(false, false);
					setEmptyFolder();
					isFreash = false;
					jumpPosition();
					if(isJump()){
						showJumpUI();
					}
					break;
				case Delete:
					getCurData();
					Tools.toast(getContext(), R.string.delete_sucess);
					itemMap.reset();
					hideCheckBox();
					break;
				case RenameFile:
					getCurData();
					Tools.toast(getContext(), R.string.rename_sucess);
					itemMap.reset();
					hideCheckBox();
					break;
				case NewFolder:
					getCurData();
					hideSearchSoftInput();
					Tools.toast(getContext(), R.string.add_folder_sucess);
					break;
				case remindFolderAndFile:
					getCurData();
					Tools.toast(getContext(), R.string.remind_ok);
					hideCheckBox();
					break;
				case deleteRemindFolderAndFile:
					getCurData();
					Tools.toast(getContext(), R.string.cancel_remind_ok);
					hideCheckBox();
					break;
				// Relies on shareDialog already existing from an earlier getShareLink result.
				case createShareLink:
					shareDialog.share((LinkNewDTO) baseDTO);
					getCurData();
					break;
				case getShareLink:
					LinkNewDTO linkDTO = (LinkNewDTO) baseDTO;
					showShareDialog(linkDTO);
					hideCheckBox();
					break;
				case Move:
				case MoveToSharedDisk: {
					onCancel();
					getCurData();
					Tools.toast(getContext(), R.string.move_success);
					itemMap.reset();
					hideCheckBox();
					break;
				}
				case Copy:
				case CopyToSharedDisk: {
					onCancel();
					getCurData();
					Tools.toast(getContext(), R.string.copy_success);
					itemMap.reset();
					hideCheckBox();
					break;
				}
				// Returns before the common tail, leaving the dialog and adapter as they are while
				// the colleague picker opens.
				case getSharePer:
					ShareDTO shareDto =(ShareDTO) baseDTO;
					showColleagueForSharePer(null,shareDto);
					return;
				case removeSharePers:
					hideCheckBox();
					Tools.toast(getContext(), R.string.share_per_canel_success);
					getCurData();
					break;
				case shredder:
					hideCheckBox();
					getCurData();
					Tools.toast(getContext(), R.string.file_crush_success);
					break;
				case getParentEntFoldersAndSelfByFolder:
					jumpToLocation(baseDTO);
					break;
				// Copies thumbnail URLs onto matching list entries; the tail's
				// notifyDataSetChanged then redraws them.
				case getFilesThumbs:
					ArrayList<ThumbDTO> thumbDTOs = (ArrayList<ThumbDTO>) baseDTO.getData();
					if(thumbDTOs != null&&thumbDTOs.size()>0){
						setThumbs(thumbDTOs);
					}
					break;
				default:
					break;
			}
			if (loadingdialog != null) {
				loadingdialog.dismiss();
			}
			notifyDataSetChanged();
			stopLoading();
			refreshComplete();
		}
	}

	protected void refreshComplete() {
		if (isGirdList()) {
			pullToRefreshGridView.onRefreshComplete();
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * First visible position of the active view; addPositon saves it before a child folder opens.
	 */
	protected int getFirstPosition() {
		return isGirdList() ? pullToRefreshGridView.getRefreshableView().getFirstVisiblePosition()
				: mPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}

	/**
	 * Position 0 is not applied because a freshly set adapter already starts at the top.
	 */
	protected void setFirstPosition(int fp) {
		if (isGirdList()) {
			if (fp != 0) {
				pullToRefreshGridView.getRefreshableView().setSelection(fp);
			}
		} else {
			if (fp != 0) {
				mPullRefreshListView.getRefreshableView().setSelection(fp);
			}
		}
	}

	/**
	 * Restores the scroll position saved for this folder, if any, after each load.
	 */
	protected void jumpPosition() {
		long cFid = getCurFolderDTO().getFileId();
		Integer fp = firstPositionMap.get(cFid);
		if (fp != null) {
			setFirstPosition(fp);
		}
	}

	protected void removePosition(long pId) {
		firstPositionMap.remove(pId);
	}

	/**
	 * A null parent id stores nothing.
	 */
	protected void addPositon(Long pId) {
		if (pId != null) {
			firstPositionMap.put(pId, getFirstPosition());
		}
	}



	/**
	 * Uses the route bar's window token to find the window whose keyboard is hidden.
	 */
	protected void hideSearchSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(findViewById(R.id.routeBar).getWindowToken(), 0);
	}

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		isShowContentView(true);
	}

	/**
	 * Dropped when not resumed, like onFinsh. A failed getFiles retries the same page from local
	 * data and shows the error. A failed cross-disk move or copy cancels paste mode and then falls
	 * through to default, which shows the error and invalidates the adapter. Thumbnail failures
	 * are silent.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isResumed()) {
			switch (operation) {
				case getFiles:
					FileNewDTO curEntFolderDTO = getCurFolderDTO();
					if (curEntFolderDTO != null) {
						getFilesByFolderData(curEntFolderDTO.getFileId(), skipResults, maxResults, true);
					}

					Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
					break;
				case MoveToSharedDisk:
				case CopyToSharedDisk: {
					onCancel();
				}
				default:
					if (baseDTO != null) {
						Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
					}
					notifyDataSetInvalidated();
					break;
				case getFilesThumbs:
					break;
			}
			stopLoading();
			if (loadingdialog != null) {
				loadingdialog.dismiss();
			}
			refreshComplete();
		}
	}

	/**
	 * In list mode the adapter is set again and the empty footer removed, so setEmptyFolder can
	 * decide afresh whether the folder is empty.
	 */
	protected void clearAdapterData() {
		if (isGirdList()) {
			if (((DiscGridAdapter) getGirdAdapter()).gridList != null) {
				((DiscGridAdapter) getGirdAdapter()).gridList.clear();
			}
		} else {
			if (((DiscExpandAdapter) getAdapter()).groupList != null) {
				((DiscExpandAdapter) getAdapter()).groupList.clear();
			}
			if (((DiscExpandAdapter) getAdapter()).childList != null) {
				((DiscExpandAdapter) getAdapter()).childList.clear();
			}
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			setListEmptyFooter(false);
		}
		notifyDataSetInvalidated();
	}

	protected void notifyDataSetInvalidated() {
		if (isGirdList()) {
			getGirdAdapter().notifyDataSetInvalidated();
		} else {
			getAdapter().notifyDataSetInvalidated();
		}
	}

	protected void notifyDataSetChanged() {
		if (isGirdList()) {
			getGirdAdapter().notifyDataSetChanged();
		} else {
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * List mode only. An empty folder swaps the loading footer for the empty footer and sets the
	 * adapter again. A non-empty folder that still shows the empty footer removes footers until
	 * none remain, then adds the loading footer back. Exceptions are only logged.
	 */
	protected void setEmptyFolder() {
		try {
			if (!isGirdList()) {
				if (isAdapterEmpty()) {
					if (!isListEmptyFooter()) {
						mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
						mPullRefreshListView.getRefreshableView().removeFooterView(load_footview);
						setListEmptyFooter(true);
						mPullRefreshListView.getRefreshableView().setAdapter(adapter);
					}
				} else {
					if (isListEmptyFooter()) {
						if (mPullRefreshListView != null && mPullRefreshListView.getRefreshableView() != null) {
							while (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
								mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
								mPullRefreshListView.getRefreshableView().removeFooterView(load_footview);
							}
							mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
						}
						setListEmptyFooter(false);

					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e);
		}

	}

	@Override
	public void onDestroyView() {
		imageLoader.clearMemoryCache();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		isback = true;
		imageLoader.stop();
		super.onPause();

	}

	/**
	 * Returns false so the long click is not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isShowCheckBox) {
			showMultipleCheckBox();
		}
		return false;
	}

	/**
	 * Always returns true, so tapping a row never expands it; expansion happens only through
	 * right_expand. In selection mode, unless a copy or move is pending, taps are ignored here
	 * because item_lay handles the checkbox toggle.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if ((isShowCheckBox && !isCopy && !isMove) || isAdapterEmpty()) {
			return true;
		}
		FileNewDTO object = getItemFile(groupPosition);
		itemClik(object);
		return true;
	}

	/**
	 * Returns false at the root or with no folder, so the caller can handle back some other way.
	 * Otherwise the route bar's previous entry is loaded without pushing.
	 */
	protected boolean back() {
		boolean z =false;
		if (getCurFolderDTO() != null&&getCurFolderDTO().getFileId() != -1&&getCurFolderDTO().getFileId() != 0) {
			RouteEntity preRouteEntity = getRouteBar().previous();
			if (preRouteEntity != null) {
				FileNewDTO perFolderDTO = (FileNewDTO) preRouteEntity.data;
				loadingCurData(perFolderDTO, false, false);
				z= true;
			}
		}
		return z ;
	}

	/**
	 * Skipping through the route grid leaves selection mode first, so no stale positions apply to
	 * the new folder.
	 */
	protected void skip(RouteEntity skipEntity) {
		if (skipEntity != null) {
			getRouteBar().skip(skipEntity);
			if(isShowCheckBox) {
				isShowCheckBox = false;
				itemMap.reset();
				isShowCheckboxUI(false);
				if (toolsbar != null && toolsbar.isShowing()) {
					toolsbar.hideToolsBar();
				}
			}
			loadingCurData((FileNewDTO) skipEntity.data, false, false);
		}
	}

	/**
	 * The return button acts on the pager's current fragment, which may not be this instance.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.space:
				hideGridView();
				break;
			case R.id.routeBar:
				isShowRoutebarList();
				break;
			case R.id.return_button:
				isJumped = false;
				setJump(false);
				getCurFragment().back();
				break;
			case R.id.cancel_selected_button:
				hideCheckBox();
				break;
			case R.id.pull_to_refresh_text:
				setJump(false);
				startLoading();
				onRefresh();
				break;
			case R.id.cancel_move_button:
				onCancel();
				break;
			case R.id.move_button:
				if (isCopy || isCopyToShare||isCopyToUser) {
					onCopyTo();
				} else if(isMove|| isMoveToShare){
					onMoveTo();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the pop-up from the absolute route: the first entry gets the gray folder icon and
	 * the others the return icon. Title, return button and the parent's operate button change
	 * while the pop-up is shown.
	 */
	protected void isShowRoutebarList() {
		if (routebar_gridview.getVisibility() == View.GONE) {
			routeBarGridList.clear();
			for (int i = 0; i < getRouteBar().getAbsRoute().size(); i++) {
				int drawableId = R.drawable.return_bar;
				if (i == 0) {
					drawableId = R.drawable.folder_gray;
				}
				RouteBarGirdInfo girdInfo = new RouteBarGirdInfo(((RouteEntity) getRouteBar().getAbsRoute().get(i)).name,
						drawableId, (Object) getRouteBar().getAbsRoute().get(i));
				routeBarGridList.add(girdInfo);
			}
			routeBarAdapter.notifyDataSetChanged();
			setTitle(R.string.route_skip);
			return_text.setVisibility(View.GONE);
			getParent().changeOperateButton(true);
			showGridView();
		}
	}

	/**
	 * Only the current page, outside selection mode, may change the shared top bar: inside a
	 * folder the parent's top bar is hidden and the route bar and return button shown.
	 */
	protected void isShowReturnUI(boolean flag) {
		if (isCurFragment() && !isShowCheckBox) {
			getParent().isShowTopBar(!flag);
			isChangeRouteBar(flag);
			if (flag) {
				logoIcon.setVisibility(View.GONE);
				return_text.setVisibility(View.VISIBLE);
			} else {
				logoIcon.setVisibility(View.VISIBLE);
				return_text.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Selection mode replaces logo, return and operate buttons with select-all and cancel, and
	 * starts the title at a count of "0".
	 */
	protected void isShowCheckboxUI(boolean flag) {
		if (flag) {
			logoIcon.setVisibility(View.GONE);
			return_text.setVisibility(View.GONE);
			more_operating.setVisibility(View.GONE);
			text_button.setVisibility(View.VISIBLE);
			text_button.setText(R.string.select_all);
			cancel_text_button.setVisibility(View.VISIBLE);
			cancel_text_button.setText(R.string.unselect_all);
			setTitle(String.format(getResources().getString(R.string.select_checkbox), "0"));
		} else {
			showBackUI();
			showTitle();
			more_operating.setVisibility(View.VISIBLE);
			text_button.setVisibility(View.GONE);
			cancel_text_button.setVisibility(View.GONE);
		}
	}

	protected void showTitle(){
		setTitle(R.string.enterprise_files);
	}

	protected void showBackUI(){
		if (getCurFolderDTO() != null&&getCurFolderDTO().getFileId() != -1&&getCurFolderDTO().getFileId() != 0) {
			isShowReturnUI(true);
		} else {
			isShowReturnUI(false);
		}
	}

	/**
	 * A folder returns itself; a file with a parent returns the folder on top of the route bar; a
	 * file without a parent returns null.
	 */
	protected FileNewDTO getParentDTO(FileNewDTO dto) {

		FileNewDTO parentFolderDTO = null;
		if (dto.isFolder()) {
			FileNewDTO entFolderDTO = (FileNewDTO) dto;
			if (entFolderDTO != null) {
				parentFolderDTO = entFolderDTO;
			}
		} else if (dto.getParentId() != null) {
			parentFolderDTO = (FileNewDTO) getRouteBar().getCurrentRoute().data;
		}

		return parentFolderDTO;
	}

	protected void setTitle(String text) {
		titlebar_title.setText(text);
	}

	protected void setTitle(int id) {
		titlebar_title.setText(id);
	}

	/**
	 * Uploading is refused at the root (a saved path of size 1) and when the folder denies upload.
	 * On a non-wifi network while the wifi-only preference is on, a dialog asks first and turns
	 * the preference off; with no network at all the upload screen opens directly.
	 */
	@Override
	public void uploadFile() {
		List<RouteEntity> list = getCurrentPath();
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (list.size() == 1) {
			Tools.toast(getContext(), R.string.please_choose_folder);
		} else {
			FileNewDTO curFolderDTO =getCurFolderDTO();
			if(null==curFolderDTO||!FileDTOPermissionCenter.getInstance().showNoUploadPermissionToast(getContext(), curFolderDTO.getPermissionDTO())){
				if (info != null && !"wifi".equalsIgnoreCase(info.getTypeName()) && UserPreferences.isWifiUpDownLoad()) {
					final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.upload),
							getString(R.string.cancel_only_wifi_upload));
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
							UserPreferences.setWifiUpDownLoad(false);
							Bundle bundle = new Bundle();
							bundle.putInt("key_upload_to", 0);
							EnterpriseDiscFragment.this.loadFragment(UploadFragment.class, bundle);
						}
					});
					dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("key_upload_to", 0);
					loadFragment(UploadFragment.class, bundle);
				}
			}

		}
	}

	@Override
	public void showCheckBox() {
		showMultipleCheckBox();
	}

	public void showMultipleCheckBox() {
		isShowCheckBox = true;
		isShowCheckboxUI(true);
		itemMap.reset();
		notifyDataSetInvalidated();
	}



	/**
	 * Refused at the root. Otherwise the condition short-circuits: with no current folder, or when
	 * checkNoUploaddPermission returns false, the edit check and its toast are skipped; otherwise
	 * the edit check decides and may show its own toast.
	 */
	@Override
	public void createTxtFile() {
		List<RouteEntity> list = getCurrentPath();
		if (list.size() == 1) {
			Tools.toast(getContext(), R.string.root_cannot_newfile);
		} else {
			FileNewDTO curFolderDTO =getCurFolderDTO();
			if(null==curFolderDTO
					||!FileDTOPermissionCenter.getInstance().checkNoUploaddPermission(curFolderDTO.getPermissionDTO())
					||!FileDTOPermissionCenter.getInstance().showNoEditPermissionToast(getContext(),
						curFolderDTO.getPermissionDTO(), 16)){
				addFile((short) 1, curFolderDTO.getFileId());
			}
		}
	}

	/**
	 * Tools.isBoss lets the dialog open even when the permission check refused, but that check
	 * runs first, so its toast still appears.
	 */
	@Override
	public void createFolder() {
		List<RouteEntity> list = getCurrentPath();
		if (list.size() == 1) {
			Tools.toast(getContext(), R.string.please_enter_folder);
		} else {
			FileNewDTO curFolderDTO =getCurFolderDTO();
			if (null==curFolderDTO || !FileDTOPermissionCenter.getInstance().showNoNewFolderPermissionToast(getContext(),
					curFolderDTO.getPermissionDTO()) || Tools.isBoss()) {
				showCreateFolderDialog();
			}
		}
	}



	@Override
	public void search() {
		Bundle bundle = new Bundle();
		bundle.putShort("key_form", (short) 1);
		loadFragment(SearchFragment.class, bundle);
	}

	/**
	 * Each call sets the field and flips the direction: with order "ascend" it becomes "descend",
	 * and any other value becomes "ascend". Both are saved to preferences before the first page
	 * reloads.
	 */
	@Override
	public void sort(String type) {
		sortType = type;
		if ("ascend".equals(order)) {
			order = "descend";
		} else {
			order = "ascend";
		}
		UserPreferences.put("sort_type", sortType);
		UserPreferences.put("order", order);
		sortFilesAndFolders();
		getCurData();

	}

	/**
	 * Same type does nothing. Otherwise paging restarts, footers are fixed, the old adapter is
	 * detached, the new one attached and the views swapped, in that order.
	 */
	@Override
	public void showListType(String type) {
		if (!type.equals(listType)) {
			listType = type;
			skipResults = 0;
			setEmptyFolder();
			clearAdapter();
			setAdapter();
			showViewType();
		}
	}

	protected boolean isGirdList() {
		return "show_gird".equals(listType);
	}

	protected void hideCheckBox() {
		itemMap.reset();
		isShowCheckBox = false;
		isShowCheckboxUI(false);
		notifyDataSetInvalidated();
	}

	/**
	 * Reloads page one of the current folder, only when this page is current.
	 */
	protected void getCurData() {
		if (isCurFragment()) {
			FileNewDTO curEntFolderDTO = getCurFolderDTO();
			if (curEntFolderDTO != null) {
				skipResults = 0;
				imageLoader.stop();
				getPage(curEntFolderDTO.getFileId(), skipResults, maxResults);
			}
		}
	}

	protected void addFile(short type, long id) {
		Intent intent = new Intent(getContext(), TextEditorActivity.class);
		intent.putExtra("key_form", type);
		intent.putExtra("folderIds", id);
		startActivity(intent);
	}

	/**
	 * The root id -1 is sent as a null parent.
	 */
	protected void creatFolder(String folderName) {
		Long parentId = null;
		if (getRouteBar().getCurrentRoute() != null) {
			FileNewDTO curFolderDTO = (FileNewDTO) getRouteBar().getCurrentRoute().data;
			if (curFolderDTO.getFileId() != -1) {
				parentId = curFolderDTO.getFileId();
			}
		}
		String type = "sharedisk";
		FileTools.createFolder(getContext(), parentId, folderName, type, this);
	}

	/**
	 * Reuses the loading dialog; the common tail of onFinsh or onError dismisses it.
	 */
	protected void deleteFile(List<FileNewDTO> files) {
		if (loadingdialog == null) {
			loadingdialog = new LoadingDialog(getContext(), "");
		}
		loadingdialog.show();
		loadingdialog.setCancel(true);
		FileTools.deleteFile(files, this);
	}

	/**
	 * Renames only a single entry; more than one gives a toast and an empty list does nothing.
	 */
	protected void renameFileOrFolder(String newFileName) {
		if (fileList.size() == 1) {
			FileNewDTO fileDTO = fileList.get(0);
			FileTools.renameFileOrFolder(getContext(), fileDTO, newFileName, this);
		} else if (fileList.size() > 1) {
			Tools.toast(getContext(), R.string.cannot_rename_morefiles);
		}
	}

	/**
	 * Outside my-share and personal disks, every file must pass the share permission check. Only a
	 * single entry can be shared; with more, selection mode clears and a toast explains why.
	 */
	private void loadToShareOperate(List<FileNewDTO> files) {
		if (files == null || files.size() <= 0) {
			return;
		}
		if (!isMyShare() && !isPerDisk()) {
			for (FileNewDTO f : files) {
				if (FileDTOPermissionCenter.getInstance().showNoSharePermissionToast(getContext(), f.getPermissionDTO())) {
					return;
				}
			}
		}
		if (files.size() == 1) {
				FileNewDTO entFileDTO = files.get(0);
				Bundle bundle = new Bundle();
				if (entFileDTO.isFolder()) {
					bundle.putSerializable("filedto", entFileDTO);
					bundle.putSerializable("permissiondto",entFileDTO.getPermissionDTO()) ;
				} else {
					bundle.putSerializable("filedto", entFileDTO);
					bundle.putSerializable("permissiondto",entFileDTO.getPermissionDTO()) ;
				}
				loadFragment(ShareOperateFragment.class, bundle);
		} else {
			if (isShowCheckBox) {
				cancelSeleteAll();
				enableAllSelected(false);
			}
			Tools.toast(getContext(), R.string.cannot_share_morefiles);

		}
	}

	/**
	 * If any file is not reminded, only those are reminded; cancelling happens only when every
	 * file already is. For [A reminded, B not], only B is reminded. The permission sent comes from
	 * getParentDTO of the first file.
	 */
	protected void remindOrCancelRemindFiles(List<FileNewDTO> files) {
		if (files == null || files.size() <= 0) {
			return;
		}
		if (hasNotRemindPermission) {
			Tools.toast(getContext(), R.string.no_remind_permission);
		} else {
			List<FileNewDTO> remindList = new ArrayList<FileNewDTO>();
			List<FileNewDTO> cancelList = new ArrayList<FileNewDTO>();
			for (int i = 0; i < files.size(); i++) {
				FileNewDTO fileDTO = files.get(i);
				if (!fileDTO.getRemind()) {
					remindList.add(fileDTO);
				} else {
					cancelList.add(fileDTO);
				}
			}
			if (remindList.size() > 0) {
				FileNewDTO parentFolderDTO = getParentDTO(files.get(0));
				FileTools.remindFiles(getContext(), remindList, parentFolderDTO.getPermissionDTO(), this);
			} else {
				FileTools.cancelReminFile(cancelList, this);
			}
		}

	}

	/**
	 * The target is the folder on top of the route bar; nothing happens without a current route.
	 */
	protected void moveFiles(List<FileNewDTO> files) {
		RouteEntity routeEntity = getRouteBar().getCurrentRoute();
		if (routeEntity != null) {
			FileNewDTO targetFolderDTO = (FileNewDTO) routeEntity.data;
			FileTools.moveFiles(files, null, null, targetFolderDTO,this);
		}
	}





	protected void copyFiles(List<FileNewDTO> files) {
		RouteEntity  routeEntity =getRouteBar().getCurrentRoute();
		if(routeEntity!=null){
			FileNewDTO targetFolderDTO = (FileNewDTO)routeEntity.data;
			String type = "sharedisk";
			FileTools.copyFiles(files, targetFolderDTO,type,  this);
		}
	}

	protected void copyFilesToShareDisc(long[] fileId, long[] folderId) {
		RouteEntity  routeEntity =getRouteBar().getCurrentRoute();
		if(routeEntity != null){
			if (routeEntity != null) {
				FileNewDTO targetFolderDTO = (FileNewDTO) routeEntity.data;
				FileTools.copyFilesToShareDisc(fileId, folderId, targetFolderDTO, this);
			}
		}
	}

	protected void moveFilesToShareDisc(List<FileNewDTO> list) {
		RouteEntity  routeEntity =getRouteBar().getCurrentRoute();
		if (routeEntity != null) {
			if (routeEntity != null) {
				FileNewDTO targetFolderDTO = (FileNewDTO) routeEntity.data;
				FileTools.moveFilesToShareDisc(list, targetFolderDTO, this);
			}
		}
	}

	/**
	 * Checks in order: blank, unchanged, then invalid characters; the first failure shows a toast.
	 * For "  " the blank check fires.
	 */
	private boolean checkForm( String originalName,String fileName) {
		boolean z = false;
		if (fileName == null || fileName.trim().equals("")) {
			Tools.toast(getActivity(), R.string.name_not_null);
		} else if (fileName.equals(originalName)) {
			Tools.toast(getActivity(), R.string.name_not_change);
		} else if (!Tools.validateFileName(fileName)) {
			Tools.toast(getActivity(), R.string.name_illegal);
		} else {
			z = true;
		}
		return z;
	}


	/**
	 * The extension is stripped for editing and added back on save: "report.pdf" is edited as
	 * "report", and entering "final" saves "final.pdf". At the root a folder named "Share" is
	 * shown under its localized name.
	 */
	protected void showRenameFileDialog() {
		if (seletedList.size() == 1) {
			final FileNewDTO curFile = fileList.get(0);
			if (!FileDTOPermissionCenter.getInstance().showNoEditPermissionToast(getContext(), curFile.getPermissionDTO(),
					6)) {
				final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getContext().getResources()
						.getString(R.string.rename), true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
				String fileName = curFile.getFileName();
				if (!curFile.isFolder()) {
					fileName = FileUtil.wipeFileTypeName(fileName);
				} else {
					if(getRouteBar().getAbsRoute().size()==1&&"Share".equalsIgnoreCase(fileName)){
						fileName =  getString(R.string.share_folder);
					}
				}
				editText.setText(fileName);
				CharSequence text = editText.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
				// The dialog closes whether or not the name passed checkForm.
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
						String newName = editText.getText().toString();
						if (checkForm(curFile.getFileName(),newName)) {
							if (!curFile.isFolder()) {
								newName = newName + "." + Tools.findFileTypeName(curFile.getFileName());
							}
							renameFileOrFolder(newName);
						}
						hideSearchSoftInput(editText);
						dialog.cancel();
					}
				});
				dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
					@Override
					public void onClick() {
						hideSearchSoftInput(editText);
						dialog.cancel();
					}
				});
			}
		} else if (seletedList.size() > 1) {
			Tools.toast(getContext(), R.string.cannot_rename_morefiles);
			hideCheckBox();
		}
	}

	protected void showDeleteDialog() {
		for (FileNewDTO fileDTO : fileList) {
			if (FileDTOPermissionCenter.getInstance().showNoDeletePermissionToast(getContext(), fileDTO.getPermissionDTO())) {
				return;
			}
		}
		String alertTitle = getContext().getResources().getString(R.string.deletefile_dialog_content);
		String commitStr = getContext().getResources().getString(R.string.enter);
		final AlertUpDialog dialog = new AlertUpDialog(getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setAlertTipsString(alertTitle);
		dialog.show(commitStr, AlertUpDialog.FILE_MENU);
		dialog.setEnterClickListener(new AlertUpDialog.OnEnterClickListener() {
			@Override
			public void OnEnterClick() {
				dialog.dismiss();
				deleteFile(fileList);
			}
		});
	}

	protected void showShareDialog(LinkNewDTO linkDTO) {
		shareDialog = new ShareDialog(getContext(), getActivity(), shareObject, this);
		shareDialog.setLinkDTO(linkDTO);
		shareDialog.show();
	}

	protected void showNewFolderFragment(){
	}

	/**
	 * A blank name is replaced by the first free default name: with existing N and N(1), where N
	 * is the default, matchFileName returns N(2).
	 */
	protected void showCreateFolderDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getContext().getResources()
				.getString(R.string.newfloder_dialogtitle), true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
		checkLabelLength(editText);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				String newName = editText.getText().toString();
				if(newName.trim().equals("")){
					String preName = EnterpriseDiscFragment.this.getContext().getString(R.string.newfolder);
					String regex = "^" + preName + "(\\(\\d+\\))*$";
					List<String> names = new ArrayList<String>();
					for(int i=0;i<getItemCount();i++){
						if(getItemFile(i).getFileName().matches(regex)){
							names.add(getItemFile(i).getFileName());
						}
					}
					newName = matchFileName(names, 1, preName);
				}
				if (checkForm("",newName)) {
					creatFolder(newName);
				}
				hideSearchSoftInput(editText);
				dialog.cancel();

			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

			@Override
			public void onClick() {
				hideSearchSoftInput(editText);
				dialog.cancel();
			}
		});
	}

	/**
	 * The loop counts characters, so length equals the input length. Past 60, the character just
	 * before the cursor is deleted and a toast shown; typing a 61st character at the end removes
	 * it again.
	 */
	private void checkLabelLength(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = editText.getSelectionStart();
				editEnd = editText.getSelectionEnd();
				String input = editText.getText().toString();
				int length = 0;
				for (int i = 0; i < input.length(); i++) {
					length++;
				}
				if (length > 60) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
					Tools.toast(EnterpriseDiscFragment.this.getContext(), R.string.file_name_maxlength);
				}
			}
		});
	}

	/**
	 * Returns preName unchanged when it is free, otherwise tries preName(index) with increasing
	 * index. For names [N, N(1)] and index 1 it returns N(2).
	 */
	public String matchFileName(List<String> names, int index, String preName) {

		if (names.contains(preName)) {
			String newName = preName + "(" + index + ")";
			if (names.contains(newName)) {
				preName = matchFileName(names, index + 1, preName);
			} else {
				preName = newName;
			}
		}

		return preName;
	}

	@Override
	public void onSeleteAllFiles(boolean isSelete) {

	}

	/**
	 * Stops at the first file that fails the check; that check shows its own toast.
	 */
	public boolean checkIsNoMovePermission(){
		boolean isNoMovePermission =false;
		for (FileNewDTO fileDTO : fileList) {
			isNoMovePermission = FileDTOPermissionCenter.getInstance().showNoEditPermissionToast(getContext(), fileDTO.getPermissionDTO(),
					5);
			if (isNoMovePermission) {
				break;
			}
		}
		return isNoMovePermission;
	}

	@Override
	public void onItemSeleted() {
		toolsbar.enabledToolsBar(true);
	}

	@Override
	public void noneItemSeleted() {
		toolsbar.enabledToolsBar(false);
	}

	/**
	 * Shows the selection count in the title and checks the select-all toggle only when every item
	 * is selected.
	 */
	@Override
	public void onItemSeletedChange() {

		int size = itemMap.getSize();
		setTitle(String.format(getResources().getString(R.string.select_checkbox), size));
		if (itemMap.getSize() == getItemCount()) {
			text_button.setChecked(true);
		} else {
			text_button.setChecked(false);
		}
	}

	/**
	 * After recording the choice, permission flags are recomputed over the whole selection, not
	 * just the changed item. On the shared disk a folder counts as not downloadable, and the
	 * toolbar's download, share and remind buttons follow the flags. On a personal disk only the
	 * folder rule applies.
	 */
	protected void updateMultipleChoice(final int position, boolean isChecked, CheckBox buttonView) {
		itemMap.put(position, isChecked);
		if (itemMap.getSize() == getItemCount()) {
			itemMap.isSeleteAll = true;
		} else {
			itemMap.isSeleteAll = false;
		}
		notifyDataSetChanged();
		if (!isMyShare() && !isPerDisk()) {
			List<Integer> seletedList = itemMap.getSeleted();
			if (seletedList.size() > 0) {
				hasNotDownloadPermission=false;
				hasNotRemindPermission=false;
				hasNotSharePermission=false;
				for (Integer index : seletedList) {
					FileNewDTO fileDTO = getItemFile(index);
					if(FileDTOPermissionCenter.getInstance().checkNoDownloadPermission(fileDTO.getPermissionDTO())){
						hasNotDownloadPermission = true;
					}
					if(fileDTO.isFolder()){
						hasNotDownloadPermission = true;
					}
					if(FileDTOPermissionCenter.getInstance().checkNoSharePermission(fileDTO.getPermissionDTO())){
						hasNotSharePermission = true;
					}
					if(FileDTOPermissionCenter.getInstance().checkNoRemindPermission(fileDTO.getPermissionDTO())){
						hasNotRemindPermission = true;
					}
				}
				toolsbar.changeAllDownLoadStatue(hasNotDownloadPermission);
				toolsbar.changeAllShareStatue(hasNotSharePermission);
				changeAllRemindStatue(seletedList);
			}
		} else if (isPerDisk()) {
			List<Integer> seletedList = itemMap.getSeleted();
			if (seletedList.size() > 0) {
				hasNotDownloadPermission = false;
				for (Integer index : seletedList) {
					FileNewDTO fileDTO = getItemFile(index);
					if (fileDTO.isFolder()) {
						hasNotDownloadPermission = true;
					}
				}
				toolsbar.changeAllDownLoadStatue(hasNotDownloadPermission);
			}
		}
	}

	/**
	 * True only when every selected item is reminded; the loop stops at the first one that is not.
	 */
	protected void changeAllRemindStatue(List<Integer> seletedList) {
		for (Integer index : seletedList) {
			Object object = getItemFile(index);
			if (object instanceof FileNewDTO) {
				FileNewDTO sharedFileDTO = (FileNewDTO) object;
				if (sharedFileDTO.getRemind()) {
					isAllRemind = true;
				} else {
					isAllRemind = false;
					break;
				}
			} else if (object instanceof FileNewDTO) {
				FileNewDTO sharedFolderDTO = (FileNewDTO) object;
				if (sharedFolderDTO.getRemind()) {
					isAllRemind = true;
				} else {
					isAllRemind = false;
					break;
				}
			}
		}
		toolsbar.changeAllRemindStatue(isAllRemind,hasNotRemindPermission);
	}

	protected void cancelSeleteAll() {
		if (toolsbar.isSelete) {
			toolsbar.changeAllSeleteStatue(true);
		}
	}

	/**
	 * The position comes from the checkbox tag that isItemShowCheckBox sets; events on pages that
	 * are not current are ignored.
	 */
	protected final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isCurFragment()) {
				int position = (Integer) buttonView.getTag();
				updateMultipleChoice(position, isChecked, (CheckBox) buttonView);
			}
		}
	}

	@Override
	public void onRenameFiles() {
		
	}

	@Override
	public void onDeleteFiles() {
		
	}

	/**
	 * Fills fileList from the selection before the menu opens, so its buttons act on the selected
	 * items.
	 */
	@Override
	public void onMore() {
		seletedList = itemMap.getSeleted();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			FileNewDTO fileDTO = getItemFile(seletedList.get(i));
			fileList.add(fileDTO);
		}
		showOperateMore();
	}
	/**
	 * Anchors the dialog at the bottom right, lifted by the toolbar's height.
	 */
	protected void setBottomMoreDialogWindow() {
		moreDialog.setTop(false);
		Window dialogWindow = moreDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow = moreDialog.getWindow();
		lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		int toolsBarHeight = toolsbar.getToolsbar().getHeight();
		lp.y = toolsBarHeight;
		moreDialog.setCanceledOnTouchOutside(true);
	}
	/**
	 * itemMap is reset right after the positions are read, so the selection is gone before sharing
	 * starts.
	 */
	@Override
	public void onShareFiles() {
		seletedList = itemMap.getSeleted();	
		itemMap.reset();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}
		loadToShareOperate(fileList);
	}
	
	protected void cancelShareFiles(
			 List<FileNewDTO>fileList ) {
			FileTools.cancelShareFiles(fileList, this);
	}
	
	/**
	 * Positions are read before hideCheckBox resets itemMap.
	 */
	@Override
	public void onDownloadFiles() {
		seletedList = itemMap.getSeleted();
		fileList.clear();
		hideCheckBox();
		if (seletedList.size() > 0) {
			for (int i = 0; i < seletedList.size(); i++) {
				FileNewDTO file = getItemFile(seletedList.get(i));
				fileList.add(file);
			}
			downloadFiles(fileList);
		}
	}

	@Override
	public void onOffileFiles() {
		seletedList = itemMap.getSeleted();
		fileList.clear();
		hideCheckBox();
		if (seletedList.size() > 0) {
			for (int i = 0; i < seletedList.size(); i++) {
				FileNewDTO file = getItemFile(seletedList.get(i));
				fileList.add(file);
			}
			downloadOfflineFiles(fileList);
		}
	}


	@Override
	public void onRemindFiles() {
		seletedList = itemMap.getSeleted();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}
		remindOrCancelRemindFiles(fileList);
	}
	
	@Override
	public void onRestorationFiles() {
		
	}

	@Override
	public void onCompletelyRemoveFiles() {
		
	}

	@Override
	public void onDelete() {
		
	}

/**
 * Maps indices to flags: 1 download, 2 share, 3 remind, 8 upload, 9 new folder; other values are
 * ignored. It only sets flags; updateMultipleChoice is what clears them.
 */
@Override
	public void setNoPermissionBg(int index) {
		switch (index) {
			case 1:
				hasNotDownloadPermission = true;
				break;
			case 2:
				hasNotSharePermission = true;
				break;
			case 3:
				hasNotRemindPermission = true;
				break;
			case 8:
				hasNotUploadPermission = true;
				break;
			case 9:
				hasNotNewFolderPermission = true;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only RESULT_OK replies are handled. Request codes other than the label list and the scanner
	 * are passed on to the fragment in main_view. For a scan, the folder's type is used, falling
	 * back by disk type when it is null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == LOAD_TO_LABEL_LIST){
				getCurData();
			}else if(requestCode == SCANNIN_GREQUEST_CODE){
				String  pdfUrl = data.getStringExtra("pdfpath");
				if(pdfUrl != null){
					String type =getCurFolderDTO().getType();
					if(type==null){
						if(isShareDisk()){
							type = "sharedisk";
						}else{
							type = "onlinedisk";
						}
					}
					WelberenTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(), 
							UserPreferences.getUserId(),pdfUrl , getCurFolderDTO().getFileId(), type, null);
					BackgroundUpoadService.backgroundUploadTaskChange(getContext());
				}
			}else{
				Fragment fragment = getFragmentManager().findFragmentById(
						R.id.main_view);
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}

		}
	}
	
	/**
	 * Leaves every paste mode at once: flags cleared, paste bar hidden, toolbar hidden and
	 * disabled, list redrawn.
	 */
	public void onCancel() {
		isCopy = false;
		isMove = false;
		isCopyToShare = false;
		isCopyToUser = false;
		isMoveToShare = false;
		// A pending cross-disk copy or move is cleared from this fragment's and the parent's
		// arguments, as a paste clears it, so showing the page again does not bring it back.
		if (copyToShareBundle != null) {
			getArguments().putBundle("isFormShareToPer", null);
			getArguments().putBundle("isFormUserToShare", null);
			getArguments().putBundle("isFormPerToShare", null);
			getParent().getArguments().putBundle("show_disc_tab", null);
		}
		copyToShareBundle = null;
		enableMoveAction(false);
		isShowOperTips(false);
		if(toolsbar!=null){
			toolsbar.hideToolsBar();
			toolsbar.enabledToolsBar(false);
		}
		notifyDataSetInvalidated();
	}
	
	/**
	 * While a paste is pending, the operate button is hidden and the title asks for a target
	 * folder.
	 */
	public void isShowOperTips(boolean isShow){
		if(isShow){
			more_operating.setVisibility(View.GONE);
			titlebar_title.setText(getString(R.string.select_where));
		}else{
			more_operating.setVisibility(View.VISIBLE);
			showTitle();
		}
	}
	
	/**
	 * The root is refused and paste mode stays on so the user can pick a folder. An in-disk move
	 * into the first file's own parent is refused: a file with parent 42 cannot be moved while
	 * folder 42 is shown. A cross-disk move reads a FilesDTO from the bundle's "fileIds" and needs
	 * edit permission on the target. Flags clear after an attempt, but a permission refusal keeps
	 * the in-disk move pending.
	 */
	public void onMoveTo(){
		FileNewDTO curFolderDTO = (FileNewDTO) getRouteBar().getCurrentRoute().data;
		if (curFolderDTO != null&&curFolderDTO.getFileId() != -1&&curFolderDTO.getFileId() != 0) {
			if (isMove) {
				if (fileList.get(0).getParentId() != null
						&& (curFolderDTO.getFileId() == fileList.get(0).getParentId())) {
					Tools.toast(getContext(), R.string.folder_not_change);
				} else {
					if(!checkCurFolderPermission(fileList,curFolderDTO)){
						Tools.toast(getContext(), R.string.no_permission);
					} else{
						moveFiles(fileList);
						enableMoveAction(false);
						isShowOperTips(false);
						isMove = false;
						isMoveToShare = false;
					}
				}
			} else if(isMoveToShare){
				if (copyToShareBundle != null) {
					if (FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFolderDTO.getPermissionDTO())) {
						Tools.toast(getContext(), R.string.no_permission);
						return;
					}
					FilesDTO filesDTO =(FilesDTO) copyToShareBundle.getSerializable("fileIds");
					moveFilesToShareDisc(filesDTO.getFiles());
				} else {
					Tools.toast(getContext(), R.string.copy_fail);
				}
				isMove = false;
				isMoveToShare = false;
			}
		}else{
			Tools.toast(getContext(), R.string.cannot_move_to_root);
			enableMoveAction(true);
			isShowOperTips(true);
		}
	}
	
	/**
	 * Mirrors onMoveTo. A cross-disk copy reads separate file and folder id arrays from the bundle
	 * instead of a FilesDTO.
	 */
	public void onCopyTo(){
		FileNewDTO curFolderDTO = getCurFolderDTO();
		if (curFolderDTO != null&&curFolderDTO.getFileId() != -1&&curFolderDTO.getFileId() != 0) {
			if (isCopy) {
				if (fileList.get(0).getParentId() != null
						&& (curFolderDTO.getFileId() == fileList.get(0).getParentId())) {
					Tools.toast(getContext(), R.string.folder_not_change);
				} else {
					if(!checkCurFolderPermission(fileList,curFolderDTO)){
						Tools.toast(getContext(), R.string.no_permission);
					}else{
						copyFiles(fileList);
						enableMoveAction(false);
						isShowOperTips(false);
						isCopy = false;
						isCopyToShare = false;
					}
				}
			} else if (isCopyToShare) {
				 if(copyToShareBundle != null){
					 long[] fileIds =copyToShareBundle.getLongArray("fileIds");
					 long[] folderIds =copyToShareBundle.getLongArray("folderIds");
					if (FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFolderDTO.getPermissionDTO())) {
						Tools.toast(getContext(), R.string.no_permission);
						return;
					}
					copyFilesToShareDisc(fileIds,folderIds);
				} else{
					Tools.toast(getContext(), R.string.copy_fail);
				}
				isCopy = false;
				isCopyToShare = false;
			}
		}else{
			Tools.toast(getContext(), R.string.cannot_copy_to_root);
			enableMoveAction(true);
			isShowOperTips(true);
		}
	}
	/**
	 * Mixed files and folders pass with either new-folder or edit permission; folders alone need
	 * new-folder; files alone need edit; an empty list passes.
	 */
	private boolean checkCurFolderPermission(List<FileNewDTO> fileList,FileNewDTO  curFolderDTO){
		boolean hasFolder  =false;
		boolean hasFile=false;
		for (FileNewDTO fileDTO : fileList) {
			if(fileDTO.isFolder()){
				
				hasFolder = true;
			}else{
				
				hasFile =true;
			}
		}
		return  (hasFolder&&hasFile) ? !FileDTOPermissionCenter.getInstance().checkNoNewFolder(curFolderDTO.getPermissionDTO())
				||!FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFolderDTO.getPermissionDTO())
				: (hasFolder&&!hasFile) ? !FileDTOPermissionCenter.getInstance().checkNoNewFolder(curFolderDTO.getPermissionDTO())
				: (!hasFolder&&hasFile) ? !FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFolderDTO.getPermissionDTO())
				: true;
	}
	
	/**
	 * Top button: deletes the selection after confirmation.
	 */
	@Override
	public void moreDialogTopClick() {
		moreDialog.dismiss();
		seletedList = itemMap.getSeleted();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}
		hideCheckBox();
		showDeleteDialog();
	}

	/**
	 * Up button: renames only the first selected item.
	 */
	@Override
	public void moreDialogUpClick() {
		moreDialog.dismiss();
		seletedList = itemMap.getSeleted();
		fileList.clear();
		fileList.add(getItemFile(seletedList.get(0)));
		hideCheckBox();
		showRenameFileDialog();
	}

	/**
	 * Mid button: starts a copy of the selection if every item passes the move check.
	 */
	@Override
	public void moreDialogMidClick() {
		moreDialog.dismiss();
		seletedList = itemMap.getSeleted();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}
		hideCheckBox();
		boolean  isNoMovePermission = checkIsNoMovePermission();
		if(!isNoMovePermission){
			isCopy = true;
			move_button.setText(R.string.paste);
			enableMoveAction(true);
		}
	}

	/**
	 * Down button: starts a move of the selection under the same check.
	 */
	@Override
	public void moreDialogDownClick() {
		moreDialog.dismiss();
		seletedList = itemMap.getSeleted();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}
		hideCheckBox();
		 boolean  isNoMovePermission = checkIsNoMovePermission();
		if(!isNoMovePermission){
			isMove = true;
			move_button.setText(R.string.move);
			enableMoveAction(true);
		}
	}

	@Override
	public void onMoveFile() {

		
	}

	@Override
	public void onCopy2OTHER() {
		
		
	}

	/**
	 * isPressed separates user taps from setChecked calls in onItemSeletedChange, so updating the
	 * toggle does not select or clear everything.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.isPressed()){
			enableAllSelected(isChecked);
		}
	}
	
	/**
	 * Selects positions 0 through getItemCount, or clears all, then redraws and updates the count
	 * in the title.
	 */
	protected void enableAllSelected( boolean isChecked){
		if (isChecked) {
			itemMap.seleteAll(0, getItemCount());
		} else {
			itemMap.unSeleteAll();
		}

		notifyDataSetInvalidated();
		int size = itemMap.getSize();
		setTitle(String.format(getResources().getString(R.string.select_checkbox), size));
	}

	public boolean isListEmptyFooter() {
		return isListEmptyFooter;
	}

	public void setListEmptyFooter(boolean isListEmptyFooter) {
		this.isListEmptyFooter = isListEmptyFooter;
	}

	/**
	 * Reloads only when this page is current.
	 */
	@Override
	public void updateUI() {
		if(isCurFragment()){
			getCurData();
		}
	}

	/**
	 * Called on a page switch; the route bar is rebuilt from the saved path unless a jump already
	 * loaded its target.
	 */
	@Override
	public void change(int index) {
		if(isCurFragment()){
			if(!isJumped){
				loadRouteBar();
			}
			initUI();
		}
	}


	@Override
	public void onDestroy() {
		if (broadcast != null) {
			broadcast.unRegister(getContext());
		}
		super.onDestroy();

	}

	/**
	 * A new toolbar is built on each call. The paste bar is restored from pending cross-disk
	 * flags: paste for copies, move for moves, hidden otherwise.
	 */
	protected void initUI() {
		itemMap.reset();
		itemMap.setListener(this);
		showBackUI();
		return_text.setOnClickListener(this);
		getParent().setGirdGridListListener(this);
		cancel_text_button.setOnClickListener(this);
		cancel_move_button.setOnClickListener(this);
		move_button.setOnClickListener(this);
		toolsbar = new FileListToolsBar(getActivity(), (MenuBar) getActivity()
				.findViewById(R.id.bottom_toolsBar), this);
		text_button.setOnCheckedChangeListener(this);
		hideCheckBox();
		more_operating.setVisibility(View.VISIBLE);
		multiple_selected_button.setVisibility(View.GONE);
		loadBottomToolsBar();
		moreDialog = new MoreDialog(getContext(), (short) 1,"disc",this);
		if (isCopyToShare || isCopyToUser) {
			move_button.setText(R.string.paste);
			enableMoveAction(true);
		}else if(isMoveToShare){
			move_button.setText(R.string.move);
			enableMoveAction(true);
		}else{
			enableMoveAction(false);
		}

	}

	/**
	 * Opens a dialog through DialogService that offers to upload the changed file, after replacing
	 * any earlier upload receiver.
	 */
	@Override
	public void openFileModify(String path, String name, String dto) {
	// 开启服务监听文件修改操作
		Bundle bundle = new Bundle();
		bundle.putString(DailogActivity.TITLE, getString(R.string.welberen_menu));
		String cont = String.format(getString(R.string.upload_dailog), name);
		bundle.putString(DailogActivity.CONTENT, cont);
		if (newfileJson != null) {
			dto = newfileJson;
			newfileJson = null;
		}
		bundle.putString(DailogActivity.DTO, dto);
		bundle.putString(DailogActivity.PATH, path);
		// The upload broadcast receiver registered here is unregistered on the next call or in
		// onDestroy.
		if (broadcast != null) {
			broadcast.unRegister(getContext());
		}
		broadcast = new LocalUploadBroadcast(this);
		broadcast.register(getContext());
		DialogService.startDialogService(getContext(), DailogActivity.class.getName(), bundle);
	}

	@Override
	public void onLocalFinish(String uri) {

	}
	
	/**
	 * Replaces main_view and adds the change to the back stack; returns false only for a null
	 * class.
	 */
	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		boolean z = false;
		if (clz != null) {
			Fragment fragment = (Fragment) Fragment.instantiate(getContext(),
					clz.getName());
			fragment.setArguments(args);
			this.getFragmentManager().beginTransaction()
					.replace(R.id.main_view, fragment).addToBackStack(null)
					.commit();
			z = true;
		}
		return z;
	}

	/**
	 * Only the current page changes the shared bars. The bottom select bar is made INVISIBLE
	 * rather than GONE, so it keeps its space while the paste bar is shown.
	 */
	protected void enableMoveAction(boolean flag) {
		if (isCurFragment()) {
			View view = getActivity().findViewById(R.id.bottom_selectMenuBar);
			if (flag) {
				move_button_layout.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
				isShowOperTips(true);
			} else {
				move_button_layout.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);
				isShowOperTips(false);
			}
		}
	}
	private boolean isShowCheckBox() {
		return isShowCheckBox;
	}
	
	@Override
	public void onDeleteLabels() {

	}

	/**
	 * Reloads the page when the dialog closes, so comment changes appear.
	 */
	protected void commentFile(FileNewDTO fileDTO) {
		CommentDialog dialog = new CommentDialog(getContext(), fileDTO);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				getCurData();
			}
		});
		dialog.show();
	}
	/**
	 * Started for result so onActivityResult can reload after labels change.
	 */
	protected void labelFile(FileNewDTO fileDTO){
		Intent mIntent = new Intent();
		mIntent.setClass(getContext(), LabelListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("label", fileDTO);
		mIntent.putExtras(bundle);
		startActivityForResult(mIntent, LOAD_TO_LABEL_LIST);
	}

	protected void downloadOfflineFile(FileNewDTO fileDTO) {
		WelberenTools.downLoadOfflineFile(getContext(), fileDTO);
	}

	/**
	 * A file already shared fetches its share data first; onFinsh's getSharePer case then opens
	 * the colleague picker with it. Otherwise the picker opens with just the file.
	 */
	protected void sharePerFile(FileNewDTO fileDTO) {
		if (fileDTO.getFileMode() == FileModeType.Share) {
			FileTools.getSharePerData(getContext(), fileDTO.getFileId(), this);
		} else {
			showColleagueForSharePer(fileDTO, null);
		}
	}

	protected void removeSharePerFile(final FileNewDTO fileDTO) {
		startLoading();
		FileTools.removeSharePer(getContext(), fileDTO.getFileId(), this);
	}

	/**
	 * When both are given, the share data overwrites the file's values; note that the "folderId"
	 * key holds a boolean.
	 */
	protected void showColleagueForSharePer(FileNewDTO fileDTO, ShareDTO shareDTO) {
		showBottomBar(false);
		Bundle bundle = new Bundle();
		bundle.putShort("key_form", (short) 2);
		bundle.putInt("code", getCurIndex());
		if (fileDTO != null) {
			bundle.putBoolean("folderId", fileDTO.isFolder() ? true : false);
			bundle.putLong("fileId", fileDTO.getFileId());
		}
		if (shareDTO != null) {
			bundle.putSerializable("sharedto", (ShareDTO) shareDTO);
			bundle.putBoolean("folderId", shareDTO.getFolder());
			bundle.putLong("fileId", shareDTO.getFileId());
		}
		clearFragmentStack();
		super.loadFragment(ColleagueFragment.class, bundle);
	}

	/**
	 * Each menu handler dismisses the menu first, so a later showMore or showOperateMore starts
	 * from a null menu.
	 */
	@Override
	public void OnDeleteFileBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		if (fileList != null) {
			showDeleteDialog();
		}
	}

	/**
	 * Starts a move only if every file passes the check; the chosen files stay in fileList until
	 * the paste.
	 */
	@Override
	public void OnMoveFileBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		notifyDataSetChanged();
		 boolean  isNoMovePermission = checkIsNoMovePermission();
		if(!isNoMovePermission){
			isMove = true;
			move_button.setText(R.string.move);
			enableMoveAction(true);
			isShowOperTips(true);
			hideCheckBox();
		}
	}

	@Override
	public void OnCopyFileBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		notifyDataSetChanged();
		boolean  isNoMovePermission = checkIsNoMovePermission();
		if(!isNoMovePermission){
			isCopy = true;
			move_button.setText(R.string.paste);
			enableMoveAction(true);
			isShowOperTips(true);
			hideCheckBox();
		}
	}

	@Override
	public void OnRenameFileBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		if (fileList != null) {
			showRenameFileDialog();
		}
	}

	@Override
	public void OnReminFileBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		remindOrCancelRemindFiles(fileList);
	}

	@Override
	public void OnDownloadFileBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		downloadFiles(fileList);
	}

	/**
	 * Passes disk type 2 for a personal disk and 1 otherwise, with the first file of fileList.
	 */
	@Override
	public void OnOpenWayBTNClick() {
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		MainActivity activity = (MainActivity) getActivity();
		if (!isPerDisk()) {
			activity.openFileByOtherWay(fileList.get(0), (short) 1);
		} else {
			activity.openFileByOtherWay(fileList.get(0), (short) 2);
		}
	}

	@Override
	public void scrollLeft() {
	}

	@Override
	public void scrollRight() {
		onBackPressed();
	}

	/**
	 * Back is handled in order: close the route pop-up, leave selection mode, let the fragment in
	 * main_view handle it, or else go up one folder. The result tells the caller whether back was
	 * consumed.
	 */
	@Override
	protected boolean onBackPressed() {
		boolean z = false;
		if (isCurFragment()) {
			isJumped = false;
			setJump(false);
			if (getCurFragment().space != null && getCurFragment().space.getVisibility() == View.VISIBLE) {
				hideGridView();
				z = true;
			} else if (getCurFragment().isShowCheckBox()) {
				getCurFragment().hideCheckBox();
				z = true;
			} else {
				Fragment f = getFragmentManager().findFragmentById(R.id.main_view);
				if (f != null && f instanceof BaseFragment) {
					BaseFragment baseFragment = (BaseFragment) f;
					z = baseFragment.dispathBackPressed();
				} else {
					z = getCurFragment().back();
				}
			}
		}
		return z;
	}

	/******************************** 显示或隐藏GridView *************************************** 
	 * 
	 */
	protected void showGridView() {
		if (routebar_gridview.getVisibility() == View.GONE) {
			routebar_gridview.setVisibility(View.VISIBLE);
			Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.show_menu_in);
			routebar_gridview.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener() {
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
					space.setOnClickListener(EnterpriseDiscFragment.this);
				}
			});
		}
	}

	/**
	 * Acts on the pager's current fragment. The title and operate button are restored only when
	 * the slide-out ends.
	 */
	protected void hideGridView() {
		if (getCurFragment().routebar_gridview.getVisibility() == View.VISIBLE) {
			getCurFragment().routebar_gridview.setVisibility(View.GONE);
			if (!isShowCheckBox) {
				return_text.setVisibility(View.VISIBLE);
			}
			Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.show_menu_out);
			getCurFragment().routebar_gridview.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					getCurFragment().space.setOnClickListener(null);
					getCurFragment().space.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					getCurFragment().space.setOnClickListener(null);
					getCurFragment().space.setVisibility(View.GONE);
					showTitle();
					getParent().changeOperateButton(false);
				}
			});
		} 
	}

	@Override
	public void checkButton() {
		hideGridView();
	}

	/**
	 * Loads the whole folder at once; isLoadAll then stops onLastItemVisible from paging.
	 */
	@Override
	public void loadedAll() {
		String type = "sharedisk";
		FileNewDTO curEntFolderDTO = getCurFolderDTO();
		if (curEntFolderDTO != null) {
			startLoading();
			isLoadAll = true;
			FileTools.getAllFilesByFolderData(getContext(), curEntFolderDTO.getFileId(), ordering, type, this);
		}
	}

	/**
	 * Records the choice and swaps the tile background at once, without redrawing the grid.
	 */
	final protected class GridItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			itemMap.put((Integer) buttonView.getTag(), isChecked);
			RelativeLayout pLay =(RelativeLayout) buttonView.getParent();
			if (isChecked) {
				pLay.setBackgroundResource(R.drawable.select_img_folder_hover);
			} else { 
				pLay.setBackgroundResource(R.drawable.select_img_folder_norm);
			}
		}
	}

	/**
	 * Adapter and click handler of the route pop-up; a tap closes the pop-up and skips to that
	 * entry.
	 */
	final protected class RouteBarGirdviewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		private ArrayList<RouteBarGirdInfo> list;

		public ArrayList<RouteBarGirdInfo> getList() {
			return list;
		}

		public void setList(ArrayList<RouteBarGirdInfo> list) {
			this.list = list;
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
				convertView = getInflater().inflate(R.layout.routebar_menu_item, null);
				holder = new GridHolder();
				holder.appImage = (ImageView) convertView.findViewById(R.id.itemImage);
				holder.appName = (TextView) convertView.findViewById(R.id.itemText);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			RouteBarGirdInfo info = (RouteBarGirdInfo) getList().get(position);
			holder.appName.setText(info.getName());
			holder.appImage.setImageResource(info.getIcon());
			// Each deeper entry is indented by another 10: the third entry gets 20.
			convertView.findViewById(R.id.itemImage).setPadding(position*10, 0, 0, 0);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RouteBarGirdInfo routeBarGirdInfo = (RouteBarGirdInfo) getItem(position);
			hideGridView();
			skip((RouteEntity) routeBarGirdInfo.getData());
		}

	
		protected class GridHolder {
			ImageView appImage;
			TextView appName;
		}

	}
	
	/**
	 * Grid tiles: folders show a folder icon without date and size; files show a thumbnail loaded
	 * from the service URL when the thumb value is not numeric, or a type icon when there is none.
	 */
	final protected class GAdapter extends DiscGridAdapter<FileNewDTO> implements AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GirdHolder girdHolder;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.enterprisedisc_grid_item, null);
				girdHolder =new GirdHolder();
				findFileItemElement(girdHolder, convertView);
				convertView.setTag(girdHolder);
			} else {
				girdHolder = (GirdHolder) convertView.getTag();
			}
			FileNewDTO fileNewDTO = (FileNewDTO) getItem(position);
			if (fileNewDTO.isFolder()) {
				girdHolder.dateSizeLayout.setVisibility(View.GONE);
				girdHolder.file_icon.setImageResource(R.drawable.folder_icon192);
			} else {
				girdHolder.dateSizeLayout.setVisibility(View.VISIBLE);
				if(fileNewDTO.getThumb() != null && fileNewDTO.getThumb().length() != 0){
					if(!Tools.isNumeric(fileNewDTO.getThumb())){
						imageLoader.displayImage(ServiceURL.getServiceURL() + fileNewDTO.getThumb(),
								girdHolder.file_icon , options);
					}
				} else {
					girdHolder.file_icon.setImageDrawable(WelberenTools.getExtraLargeFileTypeIcon(
							EnterpriseDiscFragment.this.getActivity(), Tools.fileType(fileNewDTO.getFileName())));
				}
			}
			// The displayed name is written back into the DTO, so the alias replaces the stored
			// name.
			fileNewDTO.setFileName(getRootNameAlias(fileNewDTO.getFileName(),fileNewDTO.isSysFolder()));
			girdHolder.folderName_text.setText(fileNewDTO.getFileName());
			girdHolder.item_date.setText(DateUtil.dateFormart(fileNewDTO.getUpdateTime()));
			girdHolder.item_size.setText(FileUtil.byteToMG(fileNewDTO.getFileSize(), FileUtil.FileUnit.Bytes));
			if(isMove || isCopy){
				girdHolder.checkbox.setVisibility(View.INVISIBLE);
			} else if(isShowCheckBox){
				isShowSelectorBg(girdHolder, true);
				girdHolder.checkbox.setVisibility(View.VISIBLE);
				girdHolder.checkbox.setTag(position);
				// The listener is removed before setChecked so rebinding a recycled tile does not
				// fire a change.
				girdHolder.checkbox.setOnCheckedChangeListener(null);
				girdHolder.checkbox.setChecked(itemMap.getSeleted(Integer.valueOf(position)));
				girdHolder.checkbox.setOnCheckedChangeListener(new GridItemCheckedChangeListener());
				if (itemMap.getSeleted(Integer.valueOf(position))) {
					girdHolder.image_layout.setBackgroundResource(R.drawable.select_img_folder_hover);
				} else {
					girdHolder.image_layout.setBackgroundResource(R.drawable.select_img_folder_norm);
				}
			} else {
				isShowSelectorBg(girdHolder, false);
				girdHolder.checkbox.setVisibility(View.GONE);
			}
			girdHolder.folderName_text.setSelected(itemMap.getSeleted(Integer.valueOf(position)));
			return convertView;
		}

		protected void isShowSelectorBg(GirdHolder girdHolder, boolean flag) {
			if(flag){
				girdHolder.image_layout.setBackgroundResource(R.drawable.backup_img_bg);
			} else {
				girdHolder.image_layout.setBackgroundDrawable(new ColorDrawable(0));
			}
		}

		protected void findFileItemElement(GirdHolder fileHolder, View convertView) {
			fileHolder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);
			fileHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			fileHolder.folderName_text = (TextView) convertView.findViewById(R.id.folderName_text);
			fileHolder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			fileHolder.item_size = (TextView) convertView.findViewById(R.id.item_size);
			fileHolder.dateSizeLayout = convertView.findViewById(R.id.file_item_datesize_layout);
			fileHolder.image_layout = convertView.findViewById(R.id.image_layout);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showCheckBox();
			return true;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!isShowCheckBox||(isCopy || isMove)) {
				Object object = getItem(position);
				itemClik( object);
			}
		}

	}
    
	/**
	 * List adapter: each group row is one entry, and its single child is that entry's action bar.
	 */
	protected  class Adapter extends DiscExpandAdapter<FileNewDTO, SelectMenuBar> implements
			View.OnClickListener, MenuBar.OnMenuClickListener {

		/**
		 * Inflated fresh each time; the group position in the tag lets onMenuClick find the entry.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = getInflater().inflate(R.layout.expandable_item, null);
			SelectMenuBar childMenu = (SelectMenuBar) getExpandableView(view, groupPosition);
			childMenu.setTag(groupPosition);
			childMenu.setOnMenuClickListener(this);
			return view;
		}

		/**
		 * Which actions appear depends on disk type, file or folder, mode and permissions; each id
		 * matches a case in onMenuClick. On this disk "more" is added only when at least one of
		 * delete, edit, remind or file download is allowed.
		 */
		public View getExpandableView(View parent, int groupPosition) {
			FileNewDTO fileDTO = (FileNewDTO) getGroup(groupPosition);
			SelectMenuBar bottomSelectMenuBar = (SelectMenuBar) parent.findViewById(R.id.expandable);
			bottomSelectMenuBar.removeAllViews();
			if (isMyShare()) {
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 256,
						R.layout.indicator, R.drawable.share_icon48, R.string.cancel_link).getView());
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 271,
						R.layout.indicator, R.drawable.edit_share_icon48, R.string.edit_link).getView());
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 277, 
						R.layout.indicator, R.drawable.jump_to_icon48, R.string.jump_folder).getView());
			} else if (isPerDisk() || isPerToShare()) {
				if (fileDTO.getFileMode() != FileModeType.ShareToMe) {
					bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 275,
							R.layout.indicator, R.drawable.share_per_icon48, R.string.share_per).getView());
				}
				if (!fileDTO.isFolder()) {
					bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 273,
							R.layout.indicator, R.drawable.offline_icon48, R.string.offline).getView());
				}
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 278,
						R.layout.indicator, R.drawable.approve_icon48, R.string.approve).getView());
				if (WelberenTools.isPerLink()&&fileDTO.getFileMode() != FileModeType.ShareToMe) {
					bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 256,
							R.layout.indicator, R.drawable.link_icon48, R.string.share).getView());
				}
				if (!fileDTO.isSysFolder()) {
					bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 267,
							R.layout.indicator, R.drawable.file_expand_more, R.string.more).getView());
				}
			} else if (isPerMyShare()) {
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 275,
						R.layout.indicator, R.drawable.share_per_norm, R.string.share_per_canel).getView());
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 276,
						R.layout.indicator, R.drawable.edit_share_icon48, R.string.share_per_edit).getView());
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 277,
						R.layout.indicator, R.drawable.jump_to_icon48, R.string.jump_folder).getView());
			} else {
				if (!fileDTO.isFolder()) {
					bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 273,
							R.layout.indicator, R.drawable.offline_icon48, R.string.offline).getView());
				}
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 278,
						R.layout.indicator, R.drawable.approve_icon48, R.string.approve).getView());
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 256,
						R.layout.indicator, R.drawable.link_icon48, R.string.share).getView());
				if(FileDTOPermissionCenter.getInstance().checkNoSharePermission(fileDTO.getPermissionDTO())){
					FileDTOPermissionCenter.getInstance().setTextAndImage(EnterpriseDiscFragment.this.getContext(),
							bottomSelectMenuBar.getChildAt(0), R.color.text_white, R.drawable.share_icon_no_click);
				}
				bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 258,
						R.layout.indicator, R.drawable.label_icon48, R.string.label).getView());
				if (!FileDTOPermissionCenter.getInstance().checkNoDeletePermission(fileDTO.getPermissionDTO())
						|| !FileDTOPermissionCenter.getInstance().checkNoEditPermission(fileDTO.getPermissionDTO())
						|| !FileDTOPermissionCenter.getInstance().checkNoRemindPermission(fileDTO.getPermissionDTO())
						|| (!FileDTOPermissionCenter.getInstance().checkNoDownloadPermission(fileDTO.getPermissionDTO())
						&& !fileDTO.isFolder())) {
					bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), 267,
							R.layout.indicator, R.drawable.file_expand_more, R.string.more).getView());
				}
			}
			return bottomSelectMenuBar;
		}

		/**
		 * Binds a row: folders show date or path and a mode-based icon; files show date and size,
		 * a lock, thumbnail or type icon, and an offline marker. Selection mode collapses the row
		 * and routes taps to item_lay; a pending copy or move hides the expand arrow.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			FileViewHolder fileHolder;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.enterprisedisc_files_item, null);
				fileHolder = new FileViewHolder();
				findFileItemElement(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
			Object object = getGroup(groupPosition);
			if (object instanceof FileNewDTO) {
				FileNewDTO entFileDTO = (FileNewDTO) object;
				if (entFileDTO.isFolder()) {
					if (isMyShare()) {
						fileHolder.item_path.setVisibility(View.VISIBLE);
						fileHolder.date.setVisibility(View.GONE);
						fileHolder.item_path.setText(getPathNameAlias(entFileDTO.getPath()));
						if(entFileDTO.getLinkDTO() !=null&&entFileDTO.getLinkDTO().getStatus() == 2){
							fileHolder.item_share_status.setVisibility(View.VISIBLE);
						}else{
							fileHolder.item_share_status.setVisibility(View.GONE);
						}
					} else {
						fileHolder.date.setText(DateUtil.dateTimeFormart(entFileDTO.getUpdateTime()));
						fileHolder.date.setVisibility(View.VISIBLE);
						fileHolder.item_path.setVisibility(View.GONE);
						fileHolder.item_share_status.setVisibility(View.GONE);
					}
					fileHolder.size.setVisibility(View.GONE);
					fileHolder.commentNumber.setVisibility(View.GONE);
					if (isPerToShare()) {
						fileHolder.item_share_me.setVisibility(View.VISIBLE);
						fileHolder.item_share_me.setText(entFileDTO.getCreaterName());
					}else{
						fileHolder.item_share_me.setVisibility(View.GONE);
					}
					if (isPerDisk() || isPerMyShare() || isPerToShare()) {
						if (entFileDTO.getFileMode() == FileModeType.Share) {
							fileHolder.icon.setBackgroundResource(R.drawable.per_share_icon48);
						} else if (entFileDTO.getFileMode() == FileModeType.ShareToMe) {
							fileHolder.icon.setBackgroundResource(R.drawable.per_sharetome_icon48);
						} else {
							fileHolder.icon.setBackgroundResource(R.drawable.per_folder_icon48);
						}
					} else {
						if("onlinedisk".equals(entFileDTO.getFileType())){
							fileHolder.icon.setBackgroundResource(R.drawable.per_folder_icon48);
						}else{
							fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);
						}
					}
					fileHolder.favorite.setVisibility(View.GONE);
					translateRootFolderName(fileHolder, entFileDTO);
					// curItemGuid is a single field shared by all rows. Clearing the icon's keyed tag
					// makes a pending image for this row be dropped.
					curItemGuid = null;
					fileHolder.icon.setTag(R.id.icon, null);
				} else {
					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					fileHolder.name.setText(entFileDTO.getFileName());
					if (isMyShare()) {
						fileHolder.size.setVisibility(View.GONE);
						fileHolder.date.setVisibility(View.GONE);
						if(entFileDTO.getLinkDTO() !=null&&entFileDTO.getLinkDTO().getStatus() == 2){
							fileHolder.item_share_status.setVisibility(View.VISIBLE);
						}else{
							fileHolder.item_share_status.setVisibility(View.GONE);
						}
						fileHolder.item_path.setVisibility(View.VISIBLE);
						fileHolder.item_path.setText(getPathNameAlias(entFileDTO.getPath()));
					} else {
						fileHolder.item_share_status.setVisibility(View.GONE);
						fileHolder.item_path.setVisibility(View.GONE);
						fileHolder.size.setVisibility(View.VISIBLE);
						fileHolder.date.setText(DateUtil.dateTimeFormart(entFileDTO.getUpdateTime()) + ",");
						fileHolder.size.setText(FileUtil.byteToMG(entFileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
					}
					
					
					// The guid is set both on the field and on the icon's keyed tag, so the loader
					// below can check that the row was not rebound to another file.
					curItemGuid = entFileDTO.getFileGuid();
					final String itemGuid = curItemGuid;
					fileHolder.icon.setTag(R.id.icon, itemGuid);
					if (entFileDTO.getLockByDTO() != null ) {
						fileHolder.icon.setBackgroundResource(R.drawable.lock_icon48);
					} else if (entFileDTO.getThumb() != null && entFileDTO.getThumb().length() != 0) {
						ViewAware viewAware = new ViewAware(fileHolder.icon,
	                            false) {
	                        @Override
	                        protected void setImageDrawableInto(Drawable drawable,
	                                View view) {
	                            // Applied only while the icon's keyed tag still holds this row's guid.
	                            if (itemGuid != null && itemGuid.equals(view.getTag(R.id.icon))) {
	                                view.setBackgroundDrawable(drawable);
	                            }
	                        }

	                        @Override
	                        protected void setImageBitmapInto(Bitmap bitmap,
	                                View view) {
	                            if (itemGuid != null && itemGuid.equals(view.getTag(R.id.icon))) {
	                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	                            }
	                        }
	                    };
	                    if (!Tools.isNumeric(entFileDTO.getThumb())) {
	                        imageLoader.displayImage(ServiceURL.getServiceURL() + entFileDTO.getThumb(),
	                                viewAware, options);
	                    }
					} else {
						fileHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(
								EnterpriseDiscFragment.this.getActivity(), Tools.fileType(entFileDTO.getFileName())));
					}
					if (isMyShare()) {

					} else if (isExistFile(entFileDTO.getFileGuid())) {
						fileHolder.favorite.setVisibility(View.VISIBLE);
					} else {
						fileHolder.favorite.setVisibility(View.GONE);
					}


				}
				if (!isPerDisk() && !isMyShare()) {
					if (entFileDTO.getRemind() != null && entFileDTO.getRemind()) {
						fileHolder.isRemind.setVisibility(View.VISIBLE);
					} else {
						fileHolder.isRemind.setVisibility(View.GONE);
					}
				}
				if (!isMyShare()) {
					if (entFileDTO.getLinkDTO() != null) {
						fileHolder.isShare.setVisibility(View.VISIBLE);
					} else {
						fileHolder.isShare.setVisibility(View.GONE);
					}
				}
				if (isPerDisk()) {
					if (entFileDTO.getFileMode() == FileModeType.Share) {
						fileHolder.isSharePer.setVisibility(View.VISIBLE);
					} else {
						fileHolder.isSharePer.setVisibility(View.GONE);
					}
				}

				fileHolder.commentNumber.setVisibility(View.GONE);
				if (!isMyShare() && (entFileDTO.getLabels() != null && entFileDTO.getLabels().size() > 0)) {
					showLabel(entFileDTO.getLabels(), fileHolder);
					fileHolder.item_label_lay.setVisibility(View.VISIBLE);
				} else {
					fileHolder.item_label_lay.setVisibility(View.GONE);
				}
			}
			isItemShowCheckBox(fileHolder, groupPosition);
			if (!isShowCheckBox) {
				fileHolder.right_expand.setSelected(isExpanded);
				fileHolder.item_lay.setOnClickListener(null);
				fileHolder.item_lay.setClickable(false);
			} else {
				fileHolder.right_expand.setSelected(false);
				mPullRefreshListView.getRefreshableView().collapseGroup(groupPosition);
				fileHolder.item_lay.setOnClickListener(this);
				fileHolder.item_lay.setClickable(true);
			}
			if (isMove || isCopy||isHiddenFile) {
				fileHolder.right_expand.setSelected(false);
				fileHolder.right_expand.setVisibility(View.INVISIBLE);
				mPullRefreshListView.getRefreshableView().collapseGroup(groupPosition);
			}
			fileHolder.right_expand.setTag(groupPosition);
			fileHolder.right_expand.setOnClickListener(this);
			fileHolder.item_lay.setTag(groupPosition);
			if (itemMap.getSeleted(Integer.valueOf(groupPosition))) {
				convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		protected void translateRootFolderName(final FileViewHolder fileHolder, final FileNewDTO entFileDTO) {
			entFileDTO.setFileName(getRootNameAlias(entFileDTO.getFileName(),entFileDTO.isSysFolder()));
			fileHolder.name.setText(entFileDTO.getFileName());
		}

		/**
		 * In selection mode the checkbox replaces the expand arrow and carries its position in the
		 * tag.
		 */
		protected void isItemShowCheckBox(FileViewHolder fileHolder, int groupPosition) {
			if (isShowCheckBox) {
				fileHolder.right_expand.setVisibility(View.GONE);
				fileHolder.checkBox.setVisibility(View.VISIBLE);
				fileHolder.checkBox.setTag(groupPosition);
				fileHolder.checkBox.setChecked(itemMap.getSeleted(Integer.valueOf(groupPosition)));
				fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			} else {
				fileHolder.checkBox.setVisibility(View.GONE);
				fileHolder.right_expand.setVisibility(View.VISIBLE);
			}
		}

		protected void findFileItemElement(FileViewHolder fileHolder, View convertView) {
			fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
			fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
			fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
			fileHolder.dateSizeLayout = (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
			fileHolder.favorite = (ImageView) convertView.findViewById(R.id.favorite);
			fileHolder.right_expand = convertView.findViewById(R.id.right_expand);
			fileHolder.isRemind = (ImageView) convertView.findViewById(R.id.isRemind);
			fileHolder.isShare = (ImageView) convertView.findViewById(R.id.isShare);
			fileHolder.isSharePer = (ImageView) convertView.findViewById(R.id.isSharePer);
			fileHolder.commentNumber = (TextView) convertView.findViewById(R.id.commentNumber);
			fileHolder.item_label_tv1 = (TextView) convertView.findViewById(R.id.item_label_tv1);
			fileHolder.item_label_tv2 = (TextView) convertView.findViewById(R.id.item_label_tv2);
			fileHolder.item_label_tv3 = (TextView) convertView.findViewById(R.id.item_label_tv3);
			fileHolder.item_label_lay = convertView.findViewById(R.id.item_label_lay);
			fileHolder.imageLay = convertView.findViewById(R.id.file_item_image_layout);
			fileHolder.item_lay = convertView.findViewById(R.id.item);
			fileHolder.item_path = (TextView)convertView.findViewById(R.id.item_path);
			fileHolder.item_share_status = (TextView)convertView.findViewById(R.id.item_share_status);
			fileHolder.item_share_me = (TextView)convertView.findViewById(R.id.item_share_me);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		/**
		 * The expand arrow works like an accordion: every other group collapses, then this one
		 * toggles. It does nothing while a paste is pending.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_expand:

				if (isCopy || isMove||isCopyToShare||isCopyToUser||isMoveToShare) {
				} else {
					int positon = (Integer) v.getTag();
					int groupCount = mPullRefreshListView.getRefreshableView().getCount();
					for (int i = 0; i < groupCount; i++) {
						if (i != positon) {
							mPullRefreshListView.getRefreshableView().collapseGroup(i);
						}
					}
					if (v.isSelected()) {
						mPullRefreshListView.getRefreshableView().collapseGroup(positon);
					} else {
						mPullRefreshListView.getRefreshableView().expandGroup(positon);
					}
				}
				break;
			case R.id.item:
				if (isShowCheckBox) {
					int itemPosition = (Integer) v.getTag();
					CheckBox multipleChoiceBox = (CheckBox) v.findViewById(R.id.checkbox);
					multipleChoiceBox.setChecked(!multipleChoiceBox.isChecked());
					updateMultipleChoice(itemPosition, multipleChoiceBox.isChecked(), multipleChoiceBox);
				}
				break;
			default:
				break;

			}
		}

		/**
		 * fileList and seletedList are set to this single entry so shared handlers such as
		 * showMore, share and delete act on it.
		 */
		@Override
		public void onMenuClick(int menuIndex, View view) {
			int position = (Integer) ((SelectMenuBar) view.getParent()).getTag();
			FileNewDTO curFile = (FileNewDTO) getGroup(position);
			fileList.clear();
			fileList.add(curFile);
			seletedList.clear();
			seletedList.add(position);
			switch (view.getId()) {
			case 256:
				if (isMyShare()) {
					cancelShareFiles(fileList);
				} else if(isPerDisk()){
					loadToShareOperate(fileList);
				}else{
					if(!FileDTOPermissionCenter.getInstance().showNoSharePermissionToast(
							EnterpriseDiscFragment.this.getContext(),curFile.getPermissionDTO())){
						loadToShareOperate(fileList);
					}
				}
				break;
			case 257:// 评论
				commentFile(curFile);
				break;
			case 258:// 标签
				labelFile(curFile);
				break;
			// A personal disk always opens the menu; otherwise it opens only if at least one
			// action would be allowed.
			case 267:
				if(isPerDisk()){
					showMore(curFile);
				} else if (FileDTOPermissionCenter.getInstance().checkNoDeletePermission(curFile.getPermissionDTO())
					&& FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFile.getPermissionDTO())
					&& FileDTOPermissionCenter.getInstance().checkNoRemindPermission(curFile.getPermissionDTO())
					&& (FileDTOPermissionCenter.getInstance().checkNoDownloadPermission(curFile.getPermissionDTO())
							|| curFile.isFolder())) {
					return;
				} else {
					showMore(curFile);
				}
				break;
			case 271:
				loadToShareOperate(fileList);
				break;
			case 273:
				if(!FileDTOPermissionCenter.getInstance().showNoDownloadPermissionToast(
						EnterpriseDiscFragment.this.getContext(),curFile.getPermissionDTO())){
					downloadOfflineFile(curFile);
				}
				
				break;
			case 275:
				if (isPerMyShare()) {
					removeSharePerFile(curFile);
				} else {
					sharePerFile(curFile);
				}
				break;
			case 276:
				if (isPerMyShare()) {
					sharePerFile(curFile);
				}
				break;
			// Marks the jump and stores the target id on the parent before resolving its folder
			// chain.
			case 277:// 跳到
				isJumpTo = true;
				setJumpId(curFile.getFileId());
				jumpFolder(curFile);
			    break;
			case 278:
				if(FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFile.getPermissionDTO())){
	            	Tools.toast(EnterpriseDiscFragment.this.getContext(), R.string.no_permission);
				} else{
					startApprove();
				}
				break;
			default:
				break;

			}

		}

	}
	/**
	 * Views of one list row, cached in the row's tag by getGroupView.
	 */
	public class FileViewHolder {
		/** 文件图标 */
		protected ViewGroup icon;

		/** 文件名称 */
		protected TextView name;

		/** 修改时间 */
		protected TextView date;

		/** 文件大小 */
		protected TextView size;

		/** 是否收藏 */
		protected ImageView favorite;

		/** 是否共享 */
		protected ImageView isShare;
		
		/** 是否共享个人云 */
		protected ImageView isSharePer;

		/** 展开按钮 */
		protected View right_expand;

		/** 是否提醒 */
		protected ImageView isRemind;

		/** 评论个数 */
		protected TextView commentNumber;

		/** 标签1 */
		protected TextView item_label_tv1;

		/** 标签2 */
		protected TextView item_label_tv2;

		/** 标签3 */
		protected TextView item_label_tv3;

		protected View item_label_lay;

		/** check box */
		protected CheckBox checkBox;

		protected LinearLayout dateSizeLayout;

		protected View imageLay;

		protected View item_lay;
		
		protected TextView item_path;
		
		protected TextView item_share_status;

		protected TextView item_share_me;
	}
	/**
	 * Views of one grid tile, cached in the tile's tag by GAdapter.
	 */
	public class GirdHolder  {

        // icon
        protected ImageView file_icon;

        // 文件名
        protected TextView folderName_text;

        // checkbox
        protected CheckBox checkbox;

        protected TextView item_date;

		protected TextView item_size;

        protected View dateSizeLayout;
		
		protected View image_layout;
    }

	/**
	 * Restarts MainActivity with command 6 and the file and folder ids split into separate arrays,
	 * for pasting on the other disk.
	 */
	@Override
	public void OnCopy2OtherDiscBTNClick() {
		long[] filesId = getFileIds(fileList);
		long[] folderIds = getFolderIds(fileList);
		Intent it = new Intent(getActivity(), MainActivity.class);
		it.putExtra("cmd", 6);
		it.putExtra("show_disc_tab", "tab_from_share_copy");
		it.putExtra("fileIds", filesId);
		it.putExtra("folderIds", folderIds);
		getActivity().startActivity(it);
	}
	protected long[] getFileIds(List<FileNewDTO> fileList) {
		List<Long> fileIds =new  ArrayList<Long>();
		for(FileNewDTO curFile : fileList){
			if(!curFile.isFolder()){
				fileIds.add(curFile.getFileId());
			}
		}
		return getFileId(fileIds);
	}
	protected long[] getFolderIds(List<FileNewDTO> fileList) {
		List<Long> folderIds =new  ArrayList<Long>();
		for(FileNewDTO curFile : fileList){
			if(curFile.isFolder()){
				folderIds.add(curFile.getFileId());
			}
		}
		return getFileId(folderIds);
	}
	/**
	 * Unboxes to a primitive array; a null list yields null and an empty list an empty array.
	 */
	protected long[] getFileId(List<Long> fileList) {
		long[]  fileIds = null;
		if(fileList!= null){
			fileIds = new long[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				fileIds[i] = fileList.get(i);
			}
		}
		return fileIds;
	}

	@Override
	public void OnMove2OtherDiscBTNClick() {
		
		
	}

	@Override
	public void OnApproveBTNClick() {
		startApprove();
	}

	/**
	 * Needs edit permission on the first file before its properties open.
	 */
	@Override
	public void OnpropertyBTNClick() {
		FileNewDTO curFile = fileList.get(0);
		if(FileDTOPermissionCenter.getInstance().checkNoEditPermission(curFile.getPermissionDTO())){
			Tools.toast(getContext(), R.string.no_permission);
		} else { 
			Bundle bundle = new Bundle();
			bundle.putLong("fileId", curFile.getFileId());
			bundle.putString("type", curFile.getType());
			loadFragment(PropertyFragment.class, bundle);
		}
	}

	/**
	 * Refused at the root; otherwise the scanner is started for result.
	 */
	@Override
	public void scan() {
		List<RouteEntity> list = getCurrentPath();
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		if (list.size() == 1) {
			Tools.toast(getContext(), R.string.please_choose_scan);
		} else {
			Intent intent = new Intent();
			intent.setClass(getContext(), MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		}
		
	}

	@Override
	public void OnFileCrushBTNClick() {
		FileTools.shredderFiles(getContext(), getFIds(fileList), "sharedisk", this);
	}
	
	/**
	 * Empty here, so onFinsh's getFiles case requests no thumbnails.
	 */
	protected void getThumbs( List<FileNewDTO> fileList) {
	}
	/**
	 * For each thumbnail, the first non-folder entry with the same id takes its URL.
	 */
	protected void setThumbs(ArrayList<ThumbDTO> thumbDTOs){
		for(ThumbDTO thumbDTO :thumbDTOs){
			for (FileNewDTO fileNewDTO : getGroupFiles()) {
				if(!fileNewDTO.isFolder()&&fileNewDTO.getFileId() ==thumbDTO.getFileId()){
					fileNewDTO.setThumb(thumbDTO.getThumbnailUrl());
					break;
				}
			}
		}
	}

	/**
	 * Removes personal sharing from every selected item in one request.
	 */
	@Override
	public void onSharePer() {
		List<FileNewDTO> fileList =new ArrayList<FileNewDTO>();
		List<Integer> seletedList = itemMap.getSeleted();
		if (seletedList.size() > 0) {
			for (Integer index : seletedList) {
				FileNewDTO fileDTO = getItemFile(index);
				fileList.add(fileDTO);
			}
		}
		FileTools.removeSharePers(getContext(),getFIds(fileList), this);
	}
	protected List<Long> getFIds(List<FileNewDTO> fileList) {
		List<Long> fileIds =new  ArrayList<Long>();
		for(FileNewDTO curFile : fileList){
			fileIds.add(curFile.getFileId());
		}
		return fileIds;
	}
	
}
