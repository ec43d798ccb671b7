/*
 * Shows the files and folders of a shared link, or a single shared file, as a pull-to-refresh
 * list, with a route bar of the folders entered. Fragment arguments pick the target (folder, file
 * and link ids, share type, token), and onActivityCreated wires the views, adapter, sort order and
 * route bar before the first load. Every folder load goes through loadingCurData, which asks
 * FileTools for data with this fragment as the listener; onFinsh or onError then fill the adapter,
 * toggle the empty footer and end the loading state. The route bar path is kept in the shared
 * SaveRouteData map under a fixed key, so a recreated view restores it. The title bar switches
 * between a logo and a back button, and the register, login and launch links follow whether a
 * login value is held by the application.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.Order;
import com.selrolin.welberen.dto.param.OrderBy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.AppLoadActivity;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.register.RegisterActivity;
import com.galveza.android.application.AppContainer;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.business.moudle.ShareOperationType;
import com.galveza.business.server.ResourceServer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, click, last-item and async-result listener, so every network result for
 * this screen arrives in onFinsh or onError.
 */
public class ShareFilesFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
		View.OnClickListener, AsyncTaskListener, PullToRefreshBase.OnLastItemVisibleListener {

	protected static final String TAG = "ShareFilesFragment";
	/**
	 * Created once in setAdapter and kept when the view is rebuilt, because setAdapter only builds
	 * a new one when this is null.
	 */
	protected Adapter adapter;

	/**
	 * Built from preferences in sortFilesAndFolders; sortType and order hold the raw preference
	 * strings it came from.
	 */
	protected Order ordering;
	protected String sortType;
	protected String order;

	protected PullToRefreshListView mPullRefreshListView;
	protected View networking;
	protected View loading_view;
	protected ImageView empty_image;
	protected TextView empty_title;
	protected TextView empty_content;
	protected View empty_view;
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected LayoutInflater inflater;
	protected TextView return_text;
	protected TextView titlebar_title;
	protected ProgressBar pull_to_refresh_progress;
	protected TextView pull_to_refresh_text;
	protected RouteBar routeBar;// 导航栏
	protected int maxResults = 100;
	/**
	 * Reset to 0 before each folder request in loadingCurData and getCurData.
	 */
	protected int skipResults = 0;
	protected View load_footview;
	/**
	 * Cleared after each successful listing or file result.
	 */
	protected boolean isFreash = false;
	/**
	 * Captured in onDestroyView and reapplied by loadingCurData; a folder click sets it to 0
	 * first, so a newly entered folder starts at the top.
	 */
	protected int FirstVisiblePosition;
	/**
	 * Set when a file is opened; the next onResume hides the loading view once and clears it.
	 */
	protected boolean isbackFragment = false;

	/**
	 * When true, the root folder shows the logo instead of the title and back button, and the
	 * launch link follows the login state.
	 */
	protected boolean isShowLogo = true;

	/**
	 * Read from the "fileId" argument; a nonzero value makes getFolderInfo fetch a single shared
	 * file instead of a link listing. Bundle.getLong yields 0 for a missing key.
	 */
	protected Long fId;
	/**
	 * Read from the "folderId" argument; when nonzero it replaces the root marker id in
	 * loadingCurData ahead of fId.
	 */
	protected Long folderId;
	protected Long linkId;
	protected String fileType;
	/**
	 * 分享的key
	 */
	protected String lt;
	/**
	 * 分享的UT
	 */
	private String tokenStr;
	protected String ocid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The same placeholder icon is used while loading, for an empty URI and on failure; images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jpg_icon48)
				.showImageForEmptyUri(R.drawable.jpg_icon48).showImageOnFail(R.drawable.jpg_icon48).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		return inflater.inflate(R.layout.links, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: init finds the views that setAdapter and loadRouteBar use, and
		// loadRouteBar invalidates the adapter, so setAdapter must run before it.
		super.onActivityCreated(savedInstanceState);
		getIntentData();
		init();
		setAdapter();
		loadRouteBar();
		setTitle();
		enableActivityMenu(false);
	}

	protected void getIntentData() {
		folderId = this.getArguments().getLong("folderId");
		fId = this.getArguments().getLong("fileId");
		linkId = this.getArguments().getLong("linkId");
		// 分享类型
		fileType = this.getArguments().getString("type");
		tokenStr = this.getArguments().getString("UT");
		ocid = this.getArguments().getString("ocid");
		// 分享key
		lt = this.getArguments().getString("lt");

		// With no "UT" argument the share key doubles as the token; for example lt "k" and no UT
		// gives tokenStr "k".
		if (tokenStr == null && lt != null) {
			tokenStr = lt;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The token is stored again on every resume, so a screen opened in between cannot leave a
		// different token in place.
		if (tokenStr != null) {
			UserPreferences.setUserTokens(tokenStr);
		}
		String className = this.getArguments().getString("classname");
		// When the "classname" argument names this class, the app loading screen is started
		// instead of returning to the list.
		if (ShareFilesFragment.class.getName().equals(className)) {
			launcher();
		} else {
			if (isbackFragment) {
				stopLoading();
				isbackFragment = false;
			}
		}
	}

	protected void init() {
		setEmptyView();
		networking = findViewById(R.id.networking);
		loading_view = findViewById(R.id.loading_view);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		return_text = (TextView) findViewById(R.id.return_button);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		findViewById(R.id.register_txt).setOnClickListener(this);
		findViewById(R.id.login_txt).setOnClickListener(this);
		findViewById(R.id.launch_app_txt).setOnClickListener(this);
		return_text.setOnClickListener(this);

		// Builds the paging footer with its spinner hidden, then reads the sort order from
		// preferences.
		refreshNextPageUI();
		sortFilesAndFolders();
	}

	/**
	 * 刷新下一页 UI
	 */
	protected void refreshNextPageUI() {
		load_footview = inflater.inflate(R.layout.load_footview, null);
		pull_to_refresh_text = (TextView) load_footview.findViewById(R.id.pull_to_refresh_text);
		pull_to_refresh_progress = (ProgressBar) load_footview.findViewById(R.id.pull_to_refresh_progress);
		pull_to_refresh_progress.setVisibility(View.GONE);
	}

	protected void sortFilesAndFolders() {
		sortType = UserPreferences.getString("sort_type");
		order = UserPreferences.getString("order", "descend");

		ordering = new Order();
		// A missing preference defaults to "descend", so the order is descending unless another
		// value is stored; sorting is by name only for "name", otherwise by update time.
		if ("descend".equalsIgnoreCase(order)) {
			ordering.setDescending(true);
		} else {
			ordering.setDescending(false);
		}

		if ("name".equalsIgnoreCase(sortType)) {
			ordering.setOrderBy(OrderBy.name);
		} else {
			ordering.setOrderBy(OrderBy.updateTime);
		}

	}

	protected void loadRouteBar() {

		// A saved path is replayed: each folder is pushed with its own parent id so the "Share"
		// naming rule applies, then the last route is reloaded without pushing it again. With no
		// saved path the root folder is loaded and pushed.
		ArrayList<RouteEntity> routeEntities = getCurrentPath();
		if (routeEntities != null) {
			for (RouteEntity routeEntity : routeEntities) {
				FileNewDTO folder = (FileNewDTO) routeEntity.data;
				pushFolderNameOnRouteBar(folder, folder.getParentId());
			}
			RouteEntity routeEntity = getRouteBar().getCurrentRoute();
			if (routeEntity != null) {
				FileNewDTO folderDTO = (FileNewDTO) routeEntity.data;
				loadingCurData(folderDTO, false, false);
			}

		} else {
			FileNewDTO rootFolderDTO = this.getRootFolderDTO();
			loadingCurData(rootFolderDTO, true, false);
		}
	}

	/**
	 * A refresh skips the full-screen loading view so the pull-to-refresh header stays visible.
	 */
	protected void loadingCurData(FileNewDTO folderDTO, boolean isPush, boolean isRefresh) {
		if (folderDTO != null) {
			if (!isRefresh)
				startLoading();
			Long fileId = folderDTO.getFileId();
			// A file id of -1 marks the root: the back button is hidden and the id becomes
			// folderId, or fId when folderId is 0. For example folderId 0 and fId 55 requests id
			// 55, which getFolderInfo sends as a single-file fetch.
			if (fileId == -1) {
				isShowReturnUI(false);
				if (folderId != 0) {
					fileId = folderId;
				} else {
					fileId = fId;
				}
			} else {
				isShowReturnUI(true);
			}
			// Pending thumbnail loads for the old folder are stopped before the new request
			// starts.
			imageLoader.stop();
			skipResults = 0;
			this.getFolderInfo(fileId, linkId);
			if (isPush) {
				pushFolderNameOnRouteBar(folderDTO, null);
			}
			getRouteBar().refresh();
			notifyDataSetInvalidated();
			if (FirstVisiblePosition != 0) {
				mPullRefreshListView.getRefreshableView().setSelection(FirstVisiblePosition);
			}
			// Saved after the push, so the stored path includes the folder just entered.
			saveCurrentPath();
		}
	}

	@Override
	public void onDestroyView() {
		// Read before super tears the view down, so loadingCurData can scroll back to this row
		// later.
		FirstVisiblePosition = mPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
		imageLoader.clearMemoryCache();
		super.onDestroyView();
		enableActivityMenu(true);
	}

	protected void isShowLoadView(boolean isShow, boolean isOver) {
		if (isShow) {
			load_footview.setVisibility(View.VISIBLE);
			// isOver shows the finished text and hides the spinner; otherwise the pull label is
			// shown with the spinner running.
			if (isOver) {
				pull_to_refresh_text.setText(R.string.get_updatelist_over);
				pull_to_refresh_progress.setVisibility(View.GONE);
			} else {
				pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
				pull_to_refresh_progress.setVisibility(View.VISIBLE);
			}
		} else {
			load_footview.setVisibility(View.GONE);
		}
	}

	protected void notifyDataSetInvalidated() {
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * 获取当前 目录数据
	 */
	protected void getCurData() {
		FileNewDTO curEntFolderDTO = getCurFolderDTO();
		if (curEntFolderDTO != null) {
			skipResults = 0;
			imageLoader.stop();
			getFolderInfo(curEntFolderDTO.getFileId(), linkId);
		}
	}

	/**
	 * 刷新 当前 数据
	 */
	protected void refreshdDisk() {
		FileNewDTO curEntFolderDTO = getCurFolderDTO();
		if (curEntFolderDTO != null) {
			loadingCurData(curEntFolderDTO, false, true);
		} else {
			notifyDataSetInvalidated();
		}

	}

	protected void getFolderInfo(Long fildId, Long linkId) {
		boolean useExtraParam = false;
		String extraParam = null;
		// fId 0 means a link was shared, so the folder is listed through linkId; otherwise the
		// shared file is fetched by id alone and linkId is not sent.
		if (fId == 0) {
			if (useExtraParam) {
				FileTools.getLinkFilesData(fildId, linkId, fileType, extraParam, this);
			} else {
				FileTools.getLinkFilesData(fildId, linkId, fileType, this);
			}
		} else {
			if (useExtraParam) {
				FileTools.getShareFile(fildId, fileType, extraParam, this);
			} else {
				FileTools.getShareFile(fildId, fileType, this);
			}
		}
	}

	/**
	 * 是否显示布局
	 * 
	 * @param s
	 *            是否显示返回按钮
	 */
	protected void isShowReturnUI(boolean s) {
		// At the root (s false) with the logo enabled, the logo replaces the title and back
		// button. Each call also updates the login links, which runs checkLogin.
		if (isShowLogo && !s) {
			findViewById(R.id.logo).setVisibility(View.VISIBLE);
			titlebar_title.setVisibility(View.GONE);
			return_text.setVisibility(View.GONE);
		} else {
			findViewById(R.id.logo).setVisibility(View.GONE);
			titlebar_title.setVisibility(View.VISIBLE);
			return_text.setVisibility(View.VISIBLE);
		}
		isShowLogin(!isLogin());
	}

	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	protected void pushFolderNameOnRouteBar(FileNewDTO entFolderDTO, Long parentId) {
		String userFolderName = entFolderDTO.getFileName();
		// A folder named "Share", in any case, gets the localized share label when its parent id
		// is -1 or when the saved path holds exactly one entry; for example parentId -1 and name
		// "share" shows the share_folder string. Any other name is shown as is.
		if (parentId != null && -1 == parentId && "Share".equalsIgnoreCase(userFolderName)) {
			getRouteBar().push(new RouteEntity(getString(R.string.share_folder), entFolderDTO));
		} else if ("Share".equalsIgnoreCase(userFolderName) && getCurrentPath().size() == 1) {
			getRouteBar().push(new RouteEntity(getString(R.string.share_folder), entFolderDTO));
		} else {
			getRouteBar().push(new RouteEntity(userFolderName, entFolderDTO));
		}
	}

	protected RouteBar getRouteBar() {
		return routeBar;
	}

	protected void saveCurrentPath() {
		// Stored under getListRouteKey, so a subclass that overrides the key keeps a separate path
		// in the shared map.
		SaveRouteData.getInstance().getMap().put(getListRouteKey(), getRouteBar().getAbsRoute());
	}

	protected ArrayList<RouteEntity> getCurrentPath() {
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}

	protected FileNewDTO getRootFolderDTO() {
		// loadingCurData treats a file id of -1 as the root and maps it to the argument ids.
		return WelberenTools.getLinksRootFolderDTO(getContext());
	}

	protected String getListRouteKey() {
		return "links_main_data_list";
	}

	protected void setEmptyView() {
		// Built once here; setEmptyFolder attaches it to the list as a footer when the adapter is
		// empty.
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_link);
		empty_title.setText(R.string.no_link_files);
		empty_content.setText(R.string.link_files_show_here);
	}

	protected void setAdapter() {
		if (adapter == null) {
			adapter = new Adapter();
		}
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
		// Rows are not focusable, so a click reaches the adapter's item listener even though rows
		// hold a clickable download icon.
		mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
		refreshNextPage();
		mPullRefreshListView.getRefreshableView().setItemsCanFocus(false);
		mPullRefreshListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	protected void refreshNextPage() {
		mPullRefreshListView.setOnLastItemVisibleListener(this);
	};

	protected void setTitle() {
		titlebar_title.setText(com.galveza.android.R.string.app_name);
	}

	/**
	 * 是否显示登录布局
	 * 
	 * @param s
	 *            是否显示登录布局
	 */
	private void isShowLogin(boolean s) {
		// s true means not logged in: the register, login and s_txt views are shown; with the logo
		// enabled the launch link takes the opposite state.
		if (s) {
			findViewById(R.id.register_txt).setVisibility(View.VISIBLE);
			findViewById(R.id.login_txt).setVisibility(View.VISIBLE);
			findViewById(R.id.s_txt).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.register_txt).setVisibility(View.GONE);
			findViewById(R.id.login_txt).setVisibility(View.GONE);
			findViewById(R.id.s_txt).setVisibility(View.GONE);
		}
		if (isShowLogo) {
			isShowApp(!s);
		}
	}

	/**
	 * 是否显示 App Launch布局
	 * 
	 * @param s
	 *            是否显示 App Launch布局
	 */
	private void isShowApp(boolean s) {
		if (s) {
			findViewById(R.id.launch_app_txt).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.launch_app_txt).setVisibility(View.GONE);
		}
	}

	private boolean isLogin() {
		return checkLogin();
	}

	protected boolean checkLogin() {
		// A stored "randomstr" counts as logged in. Each positive check also starts WelberenService,
		// and this check runs on every folder load through isShowReturnUI.
		AppContainer app = (AppContainer) getActivity().getApplication();
		if (app.getObject("randomstr") != null) {
			// user logined
			Log.d("ShareFilesFragment", "user logined");
			Bundle params = new Bundle();
			// The stored value is passed to the service as a Parcelable under "key_randomstr".
			params.putParcelable("key_randomstr", (Parcelable) app.getObject("randomstr"));
			WelberenService.startService(getActivity(), params);
			return true;
		} else {
			// 如果没登录
			Log.d("ShareFilesFragment", "user not login");
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Routes title bar taps: back goes up one folder, the other three open launch, register or
		// login screens.
		switch (v.getId()) {
		case R.id.return_button: {
			back();// 返回 上级目录
			break;
		}
		case R.id.launch_app_txt: {
			launch();
			break;
		}
		case R.id.register_txt: {
			register();
			break;
		}
		case R.id.login_txt: {
			reLogin();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * 是否显示下载按钮
	 * 
	 * @return
	 */
	protected boolean isShowDownload() {
		return false;
	}

	/**
	 * 下载文件
	 * 
	 * @param fileNewDTO
	 */
	protected void download(FileNewDTO fileNewDTO) {
	};

	/**
	 * 返回上级目录
	 */
	protected void back() {
		// Does nothing at the root (id -1); otherwise loads the entry returned by previous()
		// without pushing it again.
		if (getCurFolderDTO().getFileId() != -1) {
			RouteEntity preRouteEntity = getRouteBar().previous();
			if (preRouteEntity != null) {
				FileNewDTO perFolderDTO = (FileNewDTO) preRouteEntity.data;
				loadingCurData(perFolderDTO, false, false);
			}
		}
	}

	private void reLogin() {
		// Tokens are cleared first, so the login screen does not start with the share token still
		// set.
		UserPreferences.setUserTokens(null);
		Intent intent = new Intent(getActivity(), LoginNewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
	}

	private void register() {
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);

	}

	private void launcher() {
		Intent intent = new Intent(getActivity(), AppLoadActivity.class);
		startActivity(intent);
		
	}

	private void launch() {
		// Restores the saved user token, then looks up activities in this package for the action
		// built from the "app" system property plus ".action.Launch", and starts the first match
		// as a launcher-category entry with the "cmd" extra.
		UserPreferences.restoreUserToken(getContext());
		Intent intent = new Intent(System.getProperty("app") + ".action.Launch");
		intent.setPackage(this.getActivity().getApplication().getPackageName());
		final List<ResolveInfo> resolves = this.getActivity().getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		Intent launcherIntent = new Intent();
		launcherIntent.putExtra("cmd", 4);
		launcherIntent.setClassName(this.getActivity().getApplication().getPackageName(), resolves.get(0).activityInfo.name);
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		startActivity(launcherIntent);
	}

	@Override
	public void onRefresh() {
		// Triggered by a pull gesture; the list's refresh state is ended later in onFinsh or
		// onError.
		refreshdDisk();
	}

	/**
	 * Binds folder and file rows, and handles row clicks and download icon clicks.
	 */
	protected final class Adapter extends DiscAdapter<FileNewDTO, FileNewDTO> implements View.OnClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Click positions are one higher than adapter positions here, so list position 1 maps
			// to item 0.
			Object object = getItem(position - 1);
			itemClik(object);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in a recycled row's tag; only a new row is inflated and
			// looked up.
			FileViewHolder fileHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.files_item, null);
				fileHolder = new FileViewHolder();
				findFileItemElement(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
			Object object = getItem(position);
			if (object instanceof FileNewDTO) {
				FileNewDTO entFileDTO = (FileNewDTO) object;
				if (entFileDTO.isFolder()) {
					fileHolder.download.setVisibility(View.GONE);
					fileHolder.dateSizeLayout.setVisibility(View.GONE);
					fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);
					fileHolder.favorite.setVisibility(View.GONE);
					// Only at route depth 1 is a folder named "Share" shown with the localized
					// share label.
					if (getRouteBar().getAbsRoute().size() == 1 && "Share".equalsIgnoreCase(entFileDTO.getFileName())) {
						fileHolder.name.setText(getString(R.string.share_folder));
					} else {
						fileHolder.name.setText(entFileDTO.getFileName());
					}
					// curItemGuid is a single field shared by all rows. Binding a folder sets it
					// to null; clearing the icon's keyed tag makes a pending image for this row be dropped.
					curItemGuid = null;
					fileHolder.icon.setTag(R.id.icon, null);
				} else {
					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					fileHolder.name.setText(entFileDTO.getFileName());
					// The date ends with a comma because the size text follows it in the same row.
					fileHolder.date.setText(DateUtil.dateFormart(entFileDTO.getUpdateTime()) + ",");
					if (isShowDownload()) {
						fileHolder.download.setVisibility(View.VISIBLE);
						fileHolder.download.setTag(entFileDTO);
						fileHolder.download.setOnClickListener(this);
					} else {
						fileHolder.download.setVisibility(View.GONE);
					}

					fileHolder.size.setText(FileUtil.byteToMG(entFileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
					curItemGuid = entFileDTO.getFileGuid();
					final String itemGuid = curItemGuid;
					// The row's icon is tagged with the file guid; the ViewAware callbacks draw
					// only if the tag still matches. For example a row recycled from file A to
					// file B carries B's tag, so A's late thumbnail is dropped.
					fileHolder.icon.setTag(R.id.icon, itemGuid);
					if (entFileDTO.getThumb() != null && entFileDTO.getThumb().length() != 0) {
						final ViewAware viewAware = new ViewAware(fileHolder.icon, false) {
							@Override
							protected void setImageDrawableInto(Drawable drawable, View view) {
								if (itemGuid != null && itemGuid.equals(view.getTag(R.id.icon))) {
									view.setBackgroundDrawable(drawable);
								}
							}

							@Override
							protected void setImageBitmapInto(Bitmap bitmap, View view) {
								if (itemGuid != null && itemGuid.equals(view.getTag(R.id.icon))) {
									view.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							}
						};
						// The thumbnail URL is the server address followed by the file's thumb
						// path.
						imageLoader.displayImage(new ResourceServer(ServiceURL.getServiceURL()).getServerAddress()
								+ entFileDTO.getThumb(), viewAware, options);

					} else {
						// Without a thumbnail, the icon comes from the file type worked out from
						// the file name.
						fileHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(),
								Tools.fileType(entFileDTO.getFileName())));
					}
				}

			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.download: {
				// The download icon's tag was set to its file in getView.
				FileNewDTO fileNewDTO = (FileNewDTO) v.getTag();
				ShareFilesFragment.this.download(fileNewDTO);
				break;
			}

			default:
				break;
			}

		}

		protected void findFileItemElement(FileViewHolder fileHolder, View convertView) {
			fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
			fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
			fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
			fileHolder.dateSizeLayout = (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
			fileHolder.favorite = (ImageView) convertView.findViewById(R.id.favorite);
			// The expand control is hidden on every row.
			convertView.findViewById(R.id.right_expand).setVisibility(View.GONE);
			fileHolder.download = (ImageView) convertView.findViewById(R.id.download);
		}
	}

	protected class FileViewHolder {
		protected ViewGroup icon;
		protected TextView name;
		protected TextView date;
		protected TextView size;
		protected LinearLayout dateSizeLayout;
		protected ImageView favorite;
		protected ImageView download;
	}

	@Override
	public void onLastItemVisible() {
	}

	/**
	 * 获取当前路由对象
	 * 
	 * @return
	 */
	protected FileNewDTO getCurFolderDTO() {
		FileNewDTO curEntFolderDTO = null;
		RouteEntity curRouteEntity = getRouteBar().getCurrentRoute();
		if (curRouteEntity != null) {
			curEntFolderDTO = (FileNewDTO) curRouteEntity.data;
		}
		return curEntFolderDTO;
	}

	/**
	 * 判断是不是一页
	 * 
	 * @param adapter
	 * @return
	 */
	protected boolean isOnePage(BaseExpandableListAdapter adapter) {
		// True when there is no adapter, it is empty, or it has fewer groups than rows that fit on
		// screen.
		boolean result = false;
		if (adapter == null || adapter.isEmpty() || adapter.getGroupCount() < getLinesOnScreen()) {
			result = true;
		}
		return result;
	}

	protected int getLinesOnScreen() {

		int listViewHeight = mPullRefreshListView.getRefreshableView().getHeight();// ListView高度

		// Measures row 0 unconstrained and adds the divider; for example a list 800 high with a
		// row of 96 and a divider of 4 gives 800 / 100 = 8 lines.
		View listItem = adapter.getView(0, null, mPullRefreshListView.getRefreshableView());
		listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int itemHeight = listItem.getMeasuredHeight() + mPullRefreshListView.getRefreshableView().getDividerHeight();// 单项高度

		int lines = listViewHeight / itemHeight;// ListView高度能显示多个单项
		return lines;
	}

	/**
	 * 列表 点击事件
	 */
	private void itemClik(Object object) {
		// A folder resets the scroll position and is entered with a push; a file is opened and
		// isbackFragment is set so onResume ends loading on return.
		if (object != null) {
			if (object instanceof FileNewDTO) {
				FileNewDTO dto = (FileNewDTO) object;
				if (dto.isFolder()) {
					FirstVisiblePosition = 0;
					loadingCurData(dto, true, false);
				} else {
					isbackFragment = true;
					downloadOrOpenFile(dto);
				}
			}
		}
	}

	protected void downloadOrOpenFile(FileNewDTO fileDTO) {
		// A file without link data gets a Preview link with this linkId before it is opened, along
		// with the image files of the current list.
		if (fileDTO.getLinkDTO() == null) {
			LinkNewDTO linkDTO = new LinkNewDTO();
			linkDTO.setOperation(ShareOperationType.Preview);
			linkDTO.setLinkId(linkId);
			fileDTO.setLinkDTO(linkDTO);
		}
		FileTools.openFiles(this, fileDTO, "", (short) 8, getFolderImageList().getImageList());
	}

	/**
	 * 获取当前列表中的图片文件
	 * 
	 * @return
	 */
	protected ImageListDTO getFolderImageList() {
		// Only adapter.files is scanned; folders never enter the image list.
		ImageListDTO imageListDTO = new ImageListDTO();
		for (FileNewDTO entFileDTO : adapter.files) {
			// Only files for which FileSupport.getSupportFile returns 1 for their guid are added.
			if (FileSupport.getSupportFile(entFileDTO.getFileGuid()) == 1) {
				imageListDTO.getImageList().add(entFileDTO);
			}
		}
		return imageListDTO;
	}

	@Override
	protected boolean onBackPressed() {
		// Back closes the whole activity rather than going up a folder, and returns true to
		// consume the press.
		getActivity().finish();
		return true;
	};

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	protected String curItemGuid;

	protected void setEmptyFolder() {
		if (adapter.isEmpty()) {
			// Exactly one footer counts as having no empty view, so it is added once; more than
			// one means it is attached and is removed once items exist.
			if (1 == mPullRefreshListView.getRefreshableView().getFooterViewsCount()) {
				mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
			}
		} else {
			if (1 < mPullRefreshListView.getRefreshableView().getFooterViewsCount()) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive while the fragment is not resumed are ignored entirely, including
		// the loading state.
		if (isResumed()) {
			switch (operation) {
			case getAllFiles:
			case getLinkFiles: {
				NewFolderAndFileDTO curFilesDTO = (NewFolderAndFileDTO) baseDTO;
				if (curFilesDTO != null) {
					List<FileNewDTO> filelist = curFilesDTO.getFileList();
					List<FileNewDTO> folderlist = curFilesDTO.getForderList();
					// When both lists are empty the adapter's lists are cleared; otherwise each
					// non-null list replaces the adapter's, and a null list leaves that side as it
					// was.
					if ((filelist == null || filelist.size() <= 0) && (folderlist == null || folderlist.size() <= 0)) {
						if (adapter.folders != null) {
							adapter.folders.clear();
						}
						if (adapter.files != null) {
							adapter.files.clear();
						}
					} else {
						if (folderlist != null) {
							adapter.folders = folderlist;
						}
						if (filelist != null) {
							adapter.files = filelist;
						}
					}
					isShowLoadView(false, false);
					setEmptyFolder();
					isFreash = false;
				}
				break;
			}
			case getFile: {
				FileNewDTO fileDTO = (FileNewDTO) baseDTO;
				// A single shared file gets link data carrying linkId if it has none, and then
				// becomes the only entry in the file list.
				if (fileDTO != null && fileDTO.getLinkDTO() == null) {
					LinkNewDTO linkDTO = new LinkNewDTO();
					linkDTO.setLinkId(linkId);
					fileDTO.setLinkDTO(linkDTO);
				}
				if (fileDTO != null) {
					if (adapter.files != null) {
						adapter.files.clear();
					}
					adapter.files.add(fileDTO);
					isShowLoadView(false, false);
					setEmptyFolder();
					isFreash = false;
				}
				break;
			}
			default:
				break;
			}
			// Runs for every operation, known or not, so the list redraws and both loading
			// indicators end.
			adapter.notifyDataSetChanged();
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isResumed()) {
			// The toast text is looked up from the result's error value; the loading view and pull
			// refresh are then ended as in onFinsh.
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onConnected() {
		// Hides the network warning when the connection returns; onDisconnected shows it again.
		networking.setVisibility(View.GONE);
		super.onConnected();
	}

	@Override
	public void onDisconnected() {
		networking.setVisibility(View.VISIBLE);
		super.onDisconnected();
	}
}
