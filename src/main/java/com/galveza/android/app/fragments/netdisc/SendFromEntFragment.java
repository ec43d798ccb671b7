/*
 * Shows one disk folder as a paged, pull-to-refresh list of folders and files. The user can open
 * folders through a route bar, tick files, or copy the file list passed in the arguments into the
 * folder on screen. onActivityCreated reads the arguments and calls init, which wires views,
 * restores any path saved in SaveRouteData and starts the first request through loadingCurData,
 * with this fragment as the AsyncTaskListener. onFinsh replaces the adapter's lists for a first
 * page (skipResults 0) and appends later pages, which onLastItemVisible requests while isFreash
 * blocks repeats. Selections live in itemMap, keyed by adapter position, and drive the send bar
 * through the SeletedItemMapListener callbacks.
 */
package com.galveza.android.app.fragments.netdisc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.galveza.android.app.fragments.disc.RouteBarGirdInfo;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.colleague.NetDiscActivity;
import com.galveza.android.business.moudle.FolderNewDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.List;

public class SendFromEntFragment extends BaseFragment implements
	PullToRefreshBase.OnRefreshListener, AsyncTaskListener, SeletedItemMap.SeletedItemMapListener,
	View.OnClickListener, NetDiscActivity.ScrollListener, PullToRefreshBase.OnLastItemVisibleListener {

    private static final String TAG = "SendFromEntFragment";

    /**
     * Set once load_footview has been added as a list footer, so a second setAdapter call does not
     * add it again; setUserVisibleHint clears it.
     */
    protected boolean isListLoadFooter = false;

    protected LayoutInflater inflater;

    /**
     * Footer shown when the adapter has no rows; built by setEmptyView and swapped with
     * load_footview by setEmptyFolder.
     */
    protected View empty_view;

    protected ImageView empty_image;

    protected TextView empty_title;

    protected TextView empty_content;

    /**
     * Footer at the end of the list that shows the paging spinner or the all-loaded text, driven
     * by isShowLoadView.
     */
    protected View load_footview;

    protected TextView pull_to_refresh_text;

    protected ProgressBar pull_to_refresh_progress;

    /**
     * Cover view made visible and clickable only after the route grid's show animation ends; a
     * click on it reaches onClick and hides the grid.
     */
    protected ImageView space;

    protected ImageView logoIcon;

    protected DisplayImageOptions options;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Checked state per adapter position of file rows; getView reads it to restore checkboxes and
     * row backgrounds on recycled views, and getSelectedFile maps it back to items.
     */
    protected SeletedItemMap itemMap = new SeletedItemMap();

    /**
     * Backing list of routeBarAdapter, refilled from the route bar's absolute route each time the
     * grid is opened.
     */
    protected ArrayList<RouteBarGirdInfo> routeBarGridList;

    protected GridView routebar_gridview;

    protected RouteBarGirdviewAdapter routeBarAdapter;

    protected View loading_view;

    protected TextView return_text;

    protected RouteBar routeBar;

    protected TextView titlebar_title;

    protected View send_bottom_lay;

    protected Button sentBtn;

    /**
     * Page size sent with every request and used by onLastItemVisible to decide whether more rows
     * may exist.
     */
    protected int maxResults = 100;

    /**
     * Offset of the page last requested; loadingCurData resets it to 0, onLastItemVisible adds
     * maxResults, and onFinsh treats 0 as a first page that replaces the list.
     */
    protected int skipResults = 0;

    /**
     * Built by sortFilesAndFolders from user preferences and sent with each page request.
     */
    protected Order ordering;

    protected String sortType;

    protected String order;

    /**
     * Read by setEmptyFolder to decide whether footers need swapping; it is set when empty_view is
     * added and also when a first page arrives with rows, which makes the next setEmptyFolder call
     * rebuild the footers with only load_footview.
     */
    private boolean isListEmptyFooter = false;

    /**
     * Guard against overlapping next-page requests: set in onLastItemVisible, cleared when a
     * getFiles result or error arrives.
     */
    protected boolean isFreash = false;

    public boolean isShowRouteBarGridView = false;

    public boolean isShowSendBottomView = false;

    /**
     * List position restored by setFirstPosition after a folder load; opening a folder from a row
     * resets it to 0.
     */
    protected int FirstVisiblePosition;

    protected PullToRefreshListView mPullRefreshListView;

    protected NetDiscAdapter netDiscAdapter;

    /**
     * Last value passed to enabledSendBottomLay or enabledMoveLayout; isShowSendBottomLay returns
     * it.
     */
    protected boolean con;

    protected TextView cancel_move_button;

    protected TextView move_button;

    protected RelativeLayout move_button_layout;

    protected List<FileNewDTO> selectedFile;

    protected TextView favorite_btn;
    /**
     * Files passed in under "load_to_netdisc_obj"; the move button copies the non-folder entries
     * into the folder on screen.
     */
    protected List<FileNewDTO> fileList;

    protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

    /**
     * Entry code read from "load_to_netdisc_from_way", -1 when absent. The isFrom methods compare
     * it with fixed values to choose labels, visible buttons, click behaviour and copy target.
     */
    private int from = -1;

    protected String curItemGuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Kept for later inflation of footers, the empty view, list rows and grid cells.
	this.inflater = inflater;
	return inflater.inflate(R.layout.netdisc_files, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// getArguments must not be null here; both values are read before init because init already
	// branches on from.
	from = getArguments().getInt("load_to_netdisc_from_way", -1);
	fileList = (List<FileNewDTO>) getArguments().getSerializable("load_to_netdisc_obj");
	// init runs only once the activity exists, because it looks up the title bar, return button
	// and bottom bars in the activity's view tree.
	init();
    }

    protected void init() {
	// Order matters: both footers must exist before setAdapter attaches load_footview, and
	// routeBar must be assigned before loadRouteBar pushes onto it.
	setEmptyView();
	routeBarUI();

	loading_view = this.findViewById(R.id.loading_view);
	// Return text, title, send bar and move buttons belong to the activity layout, so they are
	// shared with any other fragment in it.
	return_text = (TextView) getActivity().findViewById(R.id.return_button);

	routebar_gridview = (GridView) this.findViewById(R.id.routebar_gridview);
	titlebar_title = (TextView) getActivity().findViewById(R.id.titleText);

	space = (ImageView) this.findViewById(R.id.space);

	send_bottom_lay = getActivity().findViewById(R.id.send_bottom_lay);
	sentBtn = (Button) getActivity().findViewById(R.id.sent);

	mPullRefreshListView = (PullToRefreshListView) this
		.findViewById(R.id.pulltorefreshlistview);
	cancel_move_button = (TextView) getActivity().findViewById(R.id.cancel_move_button);
	move_button = (TextView) getActivity().findViewById(R.id.move_button);
	move_button_layout = (RelativeLayout)getActivity().findViewById(R.id.move_button_layout);

	cancel_move_button.setOnClickListener(this);
	move_button.setOnClickListener(this);

	// Code 33 only relabels the return text; codes 35 and 36 also show the move layout. Other
	// codes keep the label from the layout.
	if (isFromChat()) {
	    return_text.setText(R.string.net_disc);
	} else if (isFromGroupFileEN()) {
	    return_text.setText(R.string.enterprise_files);
        move_button_layout.setVisibility(View.VISIBLE);
        move_button.setVisibility(View.VISIBLE);
	}  else if(isFromGroupFilePer()) {
	    return_text.setText(R.string.self_files);
        move_button_layout.setVisibility(View.VISIBLE);
        move_button.setVisibility(View.VISIBLE);
	}

	// ordering must be set before loadRouteBar issues the first request, which sends it.
	sortFilesAndFolders();
	refreshNextPageUI();
	setAdapter();
	loadRouteBar();

	// In this class getIndex and getCurIndex both return 0, so change always runs here and
	// registers the selection and scroll listeners.
	if (isCurFragment()) {
	    change(getIndex());
	}

    // For code 36 the scroll listener is registered again here, after change may already have done
    // so.
    if (isFromGroupFilePer()) {
        getParent().setScrollListener(this);
    }
    // Built last; the grid stays empty until isShowRoutebarList fills it.
    setRouteBarGridView();
    }

    /**
     * With a saved path, each entry is pushed back in order and the last one is loaded without a
     * second push; with none, the root folder is loaded and pushed. Example: saved [root, A, B]
     * pushes root, A and B, then loads B with isPush false.
     */
    protected void loadRouteBar() {
	ArrayList<RouteEntity> routeEntities = getCurrentPath();
	FileNewDTO rootFolderDTO = null;
	if (routeEntities != null) {
	    for (RouteEntity routeEntity : routeEntities) {
		rootFolderDTO = (FileNewDTO) routeEntity.data;
		// Each saved folder's own parent id is passed, so a "Share" folder whose parent is -1 gets
		// the localized label.
		pushFolderNameOnRouteBar(rootFolderDTO, rootFolderDTO.getParentId());
	    }
	    RouteEntity routeEntity = getRouteBar().getCurrentRoute();
	    if (routeEntity != null) {
		FileNewDTO folderDTO = (FileNewDTO) routeEntity.data;
		loadingCurData(folderDTO, false, false);
	    }
	} else {
	    rootFolderDTO = getRootFolderDTO();
	    loadingCurData(rootFolderDTO, true, false);
	}
    }

    /**
     * A folder named "Share" in any case is pushed under R.string.share_folder when parentId is -1
     * or the saved path has exactly one entry; any other folder keeps its own name. loadingCurData
     * passes a null parentId, so only the path-size test applies there.
     */
    protected void pushFolderNameOnRouteBar(FileNewDTO entFolderDTO, Long parentId) {
	String userFolderName = entFolderDTO.getFileName();
	if (parentId != null && -1L == parentId.longValue() && "Share".equalsIgnoreCase(userFolderName)){
	    getRouteBar().push(new RouteEntity(getString(R.string.share_folder), entFolderDTO));
	} else if("Share".equalsIgnoreCase(userFolderName) && getCurrentPath().size() == 1){
	    getRouteBar().push(new RouteEntity(getString(R.string.share_folder), entFolderDTO));
	} else {
	    getRouteBar().push(new RouteEntity(userFolderName, entFolderDTO));
	}
    }

    protected void routeBarUI() {
	routeBar = (RouteBar) this.findViewById(R.id.routeBar);
    }

    protected LayoutInflater getInflater() {
	return inflater;
    }

    /**
     * Shows the loading view in place of the list; stopLoading below does the reverse.
     */
    protected void startLoading() {
	loading_view.setVisibility(View.VISIBLE);
	isShowContentView(false);
    }

    protected void stopLoading() {
	loading_view.setVisibility(View.GONE);
	isShowContentView(true);
    }

    /**
     * Builds the paging footer with its spinner hidden; setAdapter attaches it.
     */
    protected void refreshNextPageUI() {
	load_footview = getInflater().inflate(R.layout.load_footview, null);
	pull_to_refresh_text = (TextView) load_footview
		.findViewById(R.id.pull_to_refresh_text);
	pull_to_refresh_progress = (ProgressBar) load_footview
		.findViewById(R.id.pull_to_refresh_progress);
	pull_to_refresh_progress.setVisibility(View.GONE);
    }

    /**
     * Built once in init; setEmptyFolder and clearAdapterData attach and detach it as a footer.
     */
    protected void setEmptyView() {
	empty_view = getInflater().inflate(R.layout.empty_view, null);
	empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
	empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
	empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
	empty_image.setImageResource(R.drawable.empty_folder);
	empty_title.setText(R.string.no_files);
	empty_content.setText(R.string.upload_files_show_here);
    }

    @Override
    public void onRefresh() {
	refreshdDisk();
    }

    /**
     * Reloads the current folder as a refresh, so the loading view is skipped and the pull
     * indicator stays up until refreshComplete. With no current route it only invalidates the list
     * and clears the selection.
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
     * The adapter is created once and reused. The footer is added before setAdapter, the order
     * older ListView versions require.
     */
    protected void setAdapter() {
	if (netDiscAdapter == null) {
	    netDiscAdapter = new NetDiscAdapter();
	}

	mPullRefreshListView.setOnRefreshListener(this);

	if (!isListLoadFooter) {
	    mPullRefreshListView.getRefreshableView().addFooterView(
		    load_footview, null, false);
	    isListLoadFooter = true;
	}
	mPullRefreshListView.getRefreshableView().setAdapter(netDiscAdapter);

	// The adapter also handles item clicks; see onItemClick for the position shift.
	mPullRefreshListView.getRefreshableView().setOnItemClickListener(
		netDiscAdapter);
	mPullRefreshListView.getRefreshableView().setItemsCanFocus(false);
	mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
	mPullRefreshListView.getRefreshableView().setChoiceMode(
		ListView.CHOICE_MODE_MULTIPLE);

	// One placeholder icon covers the loading, empty-URI and failed cases; thumbnails are cached
	// in memory and on disk.
	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.jpg_icon48)
		.showImageForEmptyUri(R.drawable.jpg_icon48)
		.showImageOnFail(R.drawable.jpg_icon48).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).build();

	refreshNextPage();
    }

    /**
     * Registers onLastItemVisible, which drives paging.
     */
    protected void refreshNextPage() {
	mPullRefreshListView.setOnLastItemVisibleListener(this);
    }

    /**
     * Looks up each row's child views once per inflated row, so rebinding a recycled row does no
     * view search.
     */
    protected void findFileItemElement(FileViewHolder fileHolder, View convertView) {
	fileHolder.icon = (ViewGroup) convertView
		.findViewById(R.id.icon);
	fileHolder.name = (TextView) convertView
		.findViewById(R.id.item_name);
	fileHolder.checkBox = (CheckBox) convertView
		.findViewById(R.id.checkbox);
	fileHolder.date = (TextView) convertView
		.findViewById(R.id.item_date);
	fileHolder.size = (TextView) convertView
		.findViewById(R.id.item_size);
	fileHolder.dateSizeLayout = (LinearLayout) convertView
		.findViewById(R.id.file_item_datesize_layout);
	fileHolder.favorite = (ImageView) convertView
		.findViewById(R.id.favorite);
	fileHolder.right_direct = convertView
		.findViewById(R.id.right_expand);
    fileHolder.isRemind = (ImageView)convertView.findViewById(R.id.isRemind);
	fileHolder.isShare = (ImageView)convertView.findViewById(R.id.isShare);
	fileHolder.commentNumber = (TextView) convertView
		.findViewById(R.id.commentNumber);
	fileHolder.item_label_tv1 = (TextView) convertView
		.findViewById(R.id.item_label_tv1);
	fileHolder.item_label_tv2 = (TextView) convertView
		.findViewById(R.id.item_label_tv2);
	fileHolder.item_label_tv3 = (TextView) convertView
		.findViewById(R.id.item_label_tv3);
	fileHolder.item_label_lay = convertView
		.findViewById(R.id.item_label_lay);
	fileHolder.imageLay = convertView
		.findViewById(R.id.file_item_image_layout);
	fileHolder.item_lay = convertView
		.findViewById(R.id.item);
    }

    /**
     * Writes the alias back into the DTO, so later reads of getFileName for this item, such as
     * titles and route bar names, return the alias.
     */
    protected void translateRootFolderName(FileViewHolder fileHolder, FileNewDTO entFileDTO) {
	entFileDTO.setFileName(getRootNameAlias(entFileDTO.getFileName(), entFileDTO.isSysFolder()));
	fileHolder.name.setText(entFileDTO.getFileName());
    }

    /**
     * On a personal disk, a name is replaced only at route depth 1 and only when NameAlias maps it
     * to a resource other than -1. Otherwise only system folders named "Share" become
     * share_folder. Example: here getFileType is 1, so a system folder "SHARE" becomes
     * share_folder text and a non-system "Share" keeps its name.
     */
    protected String getRootNameAlias(String realname, boolean isSys) {
	String alias = realname;
	if (isPerDisk()) {
	    if (getRouteBar().getAbsRoute().size() == 1 && NameAlias.getAlias(realname) != -1) {
		alias = getString(NameAlias.getAlias(realname));
	    }
	} else {
	    if (isSys && "Share".equalsIgnoreCase(realname)) {
		alias = getString(R.string.share_folder);
	    }
	}
	return alias;
    }

    /**
     * Fills the three label views in order. Slots past the list's end or holding null are hidden,
     * and labels after the third are not shown. Example: two labels show tv1 and tv2 and hide tv3.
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

    protected short getFileType() {
	return 1;// 企业文件
    }

    /**
     * False in this class because getFileType returns 1. It chooses folder icons and name
     * aliasing, and gates the remind and share marks.
     */
    protected boolean isPerDisk() {
	return getFileType() == 2;
    }

    protected RouteBar getRouteBar() {
	return routeBar;
    }

    /**
     * Returns null when nothing is saved under the key, which loadRouteBar takes as "start at the
     * root".
     */
    protected ArrayList<RouteEntity> getCurrentPath() {
	return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
    }

    /**
     * Key shared by saveCurrentPath and getCurrentPath; backToActivity clears the whole map, not
     * just this key.
     */
    protected String getListRouteKey() {
	return "net_enterprise_main_data_list";
    }

    protected void notifyDataSetInvalidated() {
	netDiscAdapter.notifyDataSetInvalidated();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
	// Results that arrive after the fragment's view is gone are dropped whole. That includes
	// stopLoading and refreshComplete. A screen left for a while still takes its results.
	if (getView() != null) {
	    // Only getFiles and CopyToSharedDisk are handled; every other operation still reaches the
	    // notify, stopLoading and refreshComplete calls below.
	    switch (operation) {
	    case getFiles:
		// A null result leaves the adapter's lists as they are.
		NewFolderAndFileDTO curPageFolderAndFileDTO = (NewFolderAndFileDTO) baseDTO;
		if (curPageFolderAndFileDTO != null) {
		    List<FileNewDTO> filelist = curPageFolderAndFileDTO
			    .getFileList();
		    List<FileNewDTO> folderlist = curPageFolderAndFileDTO
			    .getForderList();
		    if (skipResults == 0) {// 没数据的时候，添加一个空的view
			// A first page empties the adapter's lists, then takes over the page's list objects,
			// so later pages are appended into those same objects. Example: a page with 3 folders
			// and a null file list sets folders and leaves files as the just-cleared list.
			clearAdapterData();
			if ((filelist != null && filelist.size() > 0)
				|| (folderlist != null && folderlist.size() > 0)) {
			    if (folderlist != null) {
				netDiscAdapter.folders = folderlist;
			    }
			    if (filelist != null) {
				netDiscAdapter.files = filelist;
			    }
			    // Setting the flag makes the setEmptyFolder call below strip the footers and
			    // re-add only load_footview.
			    setListEmptyFooter(true);
			}
			// Hides the paging footer; setEmptyFolder then attaches empty_view if the adapter has
			// no rows.
			isShowLoadView(false, false);
			setEmptyFolder();
		    } else {
			// Later pages are appended to the adapter's folder and file lists. An empty page leaves
			// the lists as they are and shows the "all loaded" footer.
			if ((filelist != null && filelist.size() > 0)
				|| (folderlist != null && folderlist.size() > 0)) {
			    if (folderlist != null) {
				netDiscAdapter.folders.addAll(folderlist);
			    }
			    if (filelist != null) {
				netDiscAdapter.files.addAll(filelist);
			    }
			    isShowLoadView(false, false);
			} else {
			    isShowLoadView(true, true);
			}
		    }
		    // Clearing this flag re-arms onLastItemVisible. It is cleared when a getFiles result
		    // arrives non-null or the request fails, so no further page is requested until then.
		    isFreash = false;
		}
		break;
		// On success the folder is reloaded, then the saved route is cleared and the activity
		// finished before the toast is shown.
		case CopyToSharedDisk:
		    onRefresh();
		    backToActivity();
		    Tools.toast(getActivity(), R.string.copy_success);
		    break;
	    default:
		break;
	    }
	    // Runs for every operation whose result arrives while the view still exists, including
	    // unhandled ones.
	    notifyDataSetChanged();

	    stopLoading();
	    refreshComplete();
	}
    }

    /**
     * Empties the lists in place rather than replacing them, reattaches the adapter and detaches
     * empty_view. Clearing the flag lets setEmptyFolder attach empty_view again.
     */
    protected void clearAdapterData() {

	if (netDiscAdapter.folders != null) {
	    netDiscAdapter.folders.clear();
	}

	if (netDiscAdapter.files != null) {
	    netDiscAdapter.files.clear();
	}
	mPullRefreshListView.getRefreshableView().setAdapter(netDiscAdapter);
	mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);

	setListEmptyFooter(false);

	notifyDataSetInvalidated();
    }

    /** 通过文件夹ID获取文件列表 */
    protected void getFilesByFolderData(Long folderId, int skipResults,
	    int maxResults, boolean isLocal) {
	// Each request uses the "sharedisk" type and the current ordering. This fragment is the
	// listener, so the outcome comes back through onFinsh or onError.
	String type = "sharedisk";
	FileTools.getFilesByFolderData(getContext(), folderId, skipResults, maxResults,
		ordering, type, isLocal, this);
    }

    /**
     * Acts only on the current fragment. true (inside a real folder) hides the activity's top bar
     * and shows the route bar and return text. false shows the top bar, hides both, and picks the
     * title from the entry code; other codes keep the title.
     */
    protected void isShowReturnUI(boolean flag) {
	if (isCurFragment()) {
	    ((NetDiscActivity) getActivity()).isShowTopBar(!flag);
	    isChangeRouteBar(flag);
	    if (flag) {
		return_text.setVisibility(View.VISIBLE);
	    } else {
		return_text.setVisibility(View.GONE);
		if (isFromChat()) {
		    setTitle(R.string.net_disc_file);
		} else if(isFromGroupFileEN()) {
		    setTitle(R.string.enterprise_files);
		} else if(isFromGroupFilePer()) {
		    setTitle(R.string.self_files);
		}
	    }
	}
    }

    protected int getIndex() {
	return 0;
    }

    protected boolean isCurFragment() {
	return getIndex() == getCurIndex();
    }

    protected int getCurIndex() {
	return 0;
    }

    protected NetDiscActivity getParent() {
	return ((NetDiscActivity) getActivity());
    }

    /** 获取当前的Fragment */
    protected SendFromEntFragment getCurFragment() {
	return ((SendFromEntFragment) getParent().getCurFragment());
    }

    /**
     * (true, true) shows the all-loaded text without a spinner; (true, false) shows the pull label
     * with a spinner. (false, true) hides the footer and rechecks the empty state; (false, false)
     * only hides it.
     */
    protected void isShowLoadView(boolean isShow, boolean isOver) {
	if (isShow) {
	    load_footview.setVisibility(View.VISIBLE);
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

    /**
     * Position 0 is skipped, so a fresh folder keeps the list's default position.
     */
    protected void setFirstPosition() {
	if (FirstVisiblePosition != 0) {
	    mPullRefreshListView.getRefreshableView().setSelection(
		    FirstVisiblePosition);
	}
    }

    /**
     * Stores the route bar's absolute route, which loadRouteBar reads back when this screen is
     * built again.
     */
    protected void saveCurrentPath() {
	SaveRouteData.getInstance().getMap()
		.put(getListRouteKey(), getRouteBar().getAbsRoute());
    }

    protected int getFirstPosition() {
	return mPullRefreshListView.getRefreshableView()
		.getFirstVisiblePosition();
    }

    protected void notifyDataSetChanged() {
	netDiscAdapter.notifyDataSetChanged();
    }

    protected void refreshComplete() {
	mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Keeps the footers in line with the adapter. An empty adapter without the empty footer gets
     * empty_view, loses load_footview and has its adapter reset. Rows with the flag set have all
     * footers stripped and load_footview re-added. Exceptions are logged, not thrown.
     */
    protected void setEmptyFolder() {
	try {
	    if (isAdapterEmpty()) {
		if (!isListEmptyFooter()) {
		    mPullRefreshListView.getRefreshableView().addFooterView(
			    empty_view, null, false);
		    mPullRefreshListView.getRefreshableView().removeFooterView(
			    load_footview);
		    setListEmptyFooter(true);
		    mPullRefreshListView.getRefreshableView().setAdapter(
			    netDiscAdapter);
		}
	    } else {
		if (isListEmptyFooter()) {

		    if (mPullRefreshListView != null
			    && mPullRefreshListView.getRefreshableView() != null) {
			// Both footers are removed on each pass until the list reports none, since either may
			// be attached.
			while (mPullRefreshListView.getRefreshableView()
				.getFooterViewsCount() > 0) {
			    mPullRefreshListView.getRefreshableView()
				    .removeFooterView(empty_view);
			    mPullRefreshListView.getRefreshableView()
				    .removeFooterView(load_footview);
			}
			mPullRefreshListView.getRefreshableView()
				.addFooterView(load_footview, null, false);
		    }
		    setListEmptyFooter(false);
		}
	    }
	} catch (Exception e) {
	    Log.e(TAG, "" + e);
	}
    }

    /**
     * Becoming visible resets both footer flags, so the next setAdapter re-adds load_footview and
     * the next setEmptyFolder treats empty_view as absent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	if (isVisibleToUser) {
	    setListEmptyFooter(false);
	    isListLoadFooter = false;
	}
    }

    @Override
    public void change(int pos) {
	if (isCurFragment()) {// 设置滑动事件
	    itemMap.reset();
	    itemMap.setListener(this);
	    getParent().setScrollListener(this);
	    showBackUI();

	    return_text.setOnClickListener(this);
	}
    }

    /**
     * Folder ids -1 and 0 are treated alike as the root here, as in loadingCurData, back and the
     * move button.
     */
    protected void showBackUI() {
	if (getCurFolderDTO() != null && getCurFolderDTO().getFileId() != -1
		&& getCurFolderDTO().getFileId() != 0) {// 不是虚拟根目录
	    isShowReturnUI(true);
	} else {
	    isShowReturnUI(false);
	}
    }

    /**
     * The grid starts with an empty list that isShowRoutebarList fills. A ColorDrawable with value
     * 0 is transparent, so tapped cells show no highlight.
     */
    protected void setRouteBarGridView() {
	routeBarAdapter = new RouteBarGirdviewAdapter();
	routeBarGridList = new ArrayList<RouteBarGirdInfo>();
	routeBarAdapter.setList(routeBarGridList);
	routebar_gridview.setAdapter(routeBarAdapter);
	routebar_gridview.setOnItemClickListener(routeBarAdapter);
	routebar_gridview.setSelector(new ColorDrawable(0));
    }

    /**
     * Clears the selection, hides the send bar, sets the title and, unless refreshing, shows the
     * loading view. It then requests the first page, updates the route bar and saves the path. Ids
     * -1 and 0 mark the root: the return UI is hidden and the request is sent with a null id.
     */
    protected void loadingCurData(FileNewDTO folderDTO, boolean isPush, boolean isRefresh) {

	clearSelectedItemMap();

	if (isShowSendBottomLay()) {
	    enabledSendBottomLay(false);
	}

	setTitle(folderDTO.getFileName());

	if (folderDTO != null) {
	    if (!isRefresh) {
		startLoading();
	    }

	    Long folderId = folderDTO.getFileId();
	    if (folderId != -1 && folderId != null && folderId != 0) {// 不是虚拟根目录
		isShowReturnUI(true);
	    } else {
		isShowReturnUI(false);
		folderId = null;
	    }

	    // Stops pending thumbnail loads started for the previous folder's rows.
	    imageLoader.stop();
	    // Every folder load starts again at offset 0, which makes onFinsh replace the list rather
	    // than append.
	    skipResults = 0;

	    getPage(folderId, skipResults, maxResults);

	    if (isPush) {
		pushFolderNameOnRouteBar(folderDTO, null);
	    }

	    getRouteBar().refresh();

	    // Only FolderNewDTO instances update the return text: hidden for a null or -1 id, shown
	    // otherwise.
	    if (folderDTO instanceof FolderNewDTO) {
		setReturnButton(folderDTO.getFileId());
	    }

	    notifyDataSetInvalidated();
	    setFirstPosition();
	    saveCurrentPath();
	}
    }

    /**
     * Example: a missing "order" defaults to "descend", giving descending order. A sort_type of
     * "UpdateTime" gives updateTime; anything else, including no value, gives name.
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
    /** 获取根目录 */
    protected FileNewDTO getRootFolderDTO() {
	return WelberenTools.getEntRootFolderDTO(getContext());
    }

    public boolean isListEmptyFooter() {
	return isListEmptyFooter;
    }

    public void setListEmptyFooter(boolean isListEmptyFooter) {
	this.isListEmptyFooter = isListEmptyFooter;
    }

    /**
     * Unlike onFinsh, this runs whether or not the view still exists.
     */
    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
	switch (operation) {
	    case getFiles:
	        // A failed page toasts, clears the loading and pull states, hides the footer and
	        // clears isFreash so scrolling may try again.
	        Tools.toast(getActivity(), R.string.get_filelist_fail);
	        stopLoading();
	        refreshComplete();
	        isShowLoadView(false, false);
	        isFreash = false;
	        break;
		case CopyToSharedDisk:
			// A failed copy finishes the activity, then toasts the message ErrorCenter maps from
			// the status code.
			backToActivity();
	    	Tools.toast(getContext(),
				ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
		break;
	    default:
		break;
	}
    }

    /**
     * A null adapter counts as empty, so callers need no null check of their own.
     */
    protected boolean isAdapterEmpty() {
	boolean result = false;
	if (netDiscAdapter == null || netDiscAdapter.isEmpty()) {
	    result = true;
	}
	return result;
    }

    @Override
    public void onItemSeleted() {
	// The first selection shows the send bar and the last deselection hides it; the count change
	// retitles the button.
	enabledSendBottomLay(true);
    }

    @Override
    public void noneItemSeleted() {
	enabledSendBottomLay(false);
    }

    @Override
    public void onItemSeletedChange() {
	int size = itemMap.getSize();
	// R.string.send is used as a format pattern that takes the selection count.
	setSendBtnTitle(String.format(getResources().getString(R.string.send), size));
    }

    protected void setSendBtnTitle(String title) {
	sentBtn.setText(title);
    }

    @Override
    public void onClick(View v) {

	// Dispatches on the id of the clicked view, since one listener serves the cover view, the
	// route bar, the return text and both move buttons.
	switch (v.getId()) {
	case R.id.space:// 空白区域
	    hideGridView();
	    break;
	case R.id.routeBar:
	    isShowRoutebarList();
	    break;
	case R.id.return_button: {
	    // Back goes to whichever fragment the activity reports as current.
	    getCurFragment().back();
	    break;
	}
	case R.id.cancel_move_button:
	    backToActivity();
	    break;
	case R.id.move_button:
            // Copying requires a non-root current folder and edit permission on it. Only the
            // non-folder entries of fileList are sent and folder ids go as null. A null fileList
            // sends a null id array.
            FileNewDTO curFolderDTO = getCurFolderDTO();
            if (curFolderDTO != null && curFolderDTO.getFileId() != -1
                    && curFolderDTO.getFileId() != 0) {
                if (FileDTOPermissionCenter.getInstance()
                        .checkNoEditPermission(curFolderDTO.getPermissionDTO())) {
                    Tools.toast(getContext(), R.string.no_permission);
                } else {
                    long[] fileIds = null;
                    if(fileList != null) {
                        fileIds = getFileIds(fileList);
                    }
                    copyFilesToShareDisc(fileIds, null);
                    enabledMoveLayout(false);
                }
            } else {
                Tools.toast(getContext(), R.string.cannot_copy_to_root);
            }
	    break;
	default:
	    break;
	}
    }

    /**
     * The target is the folder of the current route entry. Code 35 copies to the enterprise disk
     * and code 36 to the personal one; other codes send nothing.
     */
    protected void copyFilesToShareDisc(long[] fileId, long[] folderId) {
	RouteEntity routeEntity = getRouteBar().getCurrentRoute();
	if (routeEntity != null && routeEntity != null) {
	    FileNewDTO targetFolderDTO = (FileNewDTO) routeEntity.data;
	    if (isFromGroupFileEN()) {
		FileTools.copyGroupFilesToEntDisc(fileId, folderId, targetFolderDTO, this);
	    } else if(isFromGroupFilePer()) {
		FileTools.copyGroupFilesToPerDisc(fileId, folderId, targetFolderDTO, this);
	    }
	}
    }

    /**
     * Null when the route bar has no current entry, which callers treat as "no folder loaded".
     */
    protected FileNewDTO getCurFolderDTO() {
	FileNewDTO curEntFolderDTO = null;
	RouteEntity curRouteEntity = getRouteBar().getCurrentRoute();
	if (curRouteEntity != null) {
	    curEntFolderDTO = (FileNewDTO) curRouteEntity.data;
	}
	return curEntFolderDTO;
    }

    protected void getPage(Long folderId, int skipResults, int maxResults) {
	boolean isLocal;
	// A null network state from Tools marks the request as local.
	if (Tools.getNetworkState(getContext()) != null) {
	    isLocal = false;
	} else {
	    isLocal = true;
	}
	getFilesByFolderData(folderId, skipResults, maxResults, isLocal);
    }

    protected void setReturnButton(Long dirId) {
	if (dirId == null || -1L == dirId) {
	    return_text.setVisibility(View.GONE);
	} else {
	    return_text.setVisibility(View.VISIBLE);
	}
    }

    /**
     * A folder row opens that folder and pushes it onto the route bar; a file row records its new
     * checked state.
     */
    protected void itemClik(Object object, CheckBox cBox, boolean isChecked,
	    int position) {
	if (object instanceof FileNewDTO) {
	    FileNewDTO dto = (FileNewDTO) object;
	    if (((FileNewDTO) object).isFolder()) {
		loadingCurData(dto, true, false);
		setTitle(((FileNewDTO) object).getFileName());
		FirstVisiblePosition = 0;
	    } else {
		if (dto != null) {
		    updateMultipleChoice(position, isChecked, cBox);
		}
	    }
	}
    }

    /**
     * Navigates only from a non-root folder: previous moves the route bar back one entry and that
     * folder loads without a push. Returns true only when it navigated.
     */
    public boolean back() {// 后退的功能
	boolean result = false;
	if (!(getCurFolderDTO() == null || getCurFolderDTO().getFileId() == -1 || getCurFolderDTO()
		.getFileId() == 0)) {
	    RouteEntity preRouteEntity = getRouteBar().previous();
	    if (preRouteEntity != null) {
		FileNewDTO perFolderDTO = (FileNewDTO) preRouteEntity.data;
		loadingCurData(perFolderDTO, false, false);
		result = true;
	    }
	}
	return result;
    }

    protected void isShowContentView(boolean flag) {
	if (flag) {
	    mPullRefreshListView.setVisibility(View.VISIBLE);
	} else {
	    mPullRefreshListView.setVisibility(View.GONE);
	}
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon's bounds are set to its
     * minimum size first. Padding values are pixels.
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
     * Acts only while the grid is hidden. Each route entry becomes a cell, the first with the
     * folder_gray icon and the rest with return_bar, and keeps the RouteEntity itself as data for
     * skip.
     */
    protected void isShowRoutebarList() {
	if (routebar_gridview.getVisibility() == View.GONE) {
	    routeBarGridList.clear();
	    for (int i = 0; i < getRouteBar().getAbsRoute().size(); i++) {
		int drawableId = R.drawable.return_bar;
		if (i == 0) {
		    drawableId = R.drawable.folder_gray;
		}
		RouteBarGirdInfo girdInfo = new RouteBarGirdInfo(
			((RouteEntity) getRouteBar().getAbsRoute().get(i)).name, drawableId,
			getRouteBar().getAbsRoute().get(i));
		routeBarGridList.add(girdInfo);
	    }
	    routeBarAdapter.notifyDataSetChanged();
	    setTitle(R.string.route_skip);
	    return_text.setVisibility(View.GONE);
	    showGridView();
	}
    }

    protected void setTitle(int id) {
	titlebar_title.setText(id);
    }

    protected void setTitle(String titleName) {
	titlebar_title.setText(titleName);
    }

    /**
     * The cover view becomes clickable only after the show animation ends, so a tap during the
     * animation is not taken as a dismiss.
     */
    protected void showGridView() {
	isShowRouteBarGridView = true;
	if (routebar_gridview.getVisibility() == View.GONE) {
	    routebar_gridview.setVisibility(View.VISIBLE);
	    Animation showAnim = AnimationUtils.loadAnimation(getActivity(),
		    R.anim.show_menu_in);
	    routebar_gridview.startAnimation(showAnim);
	    showAnim.setAnimationListener(new Animation.AnimationListener() {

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
		    space.setOnClickListener(SendFromEntFragment.this);
		}
	    });
	}
    }
    
    /**
     * Hides the grid of the current fragment and restores the current folder's title. The cover
     * view is hidden at both the start and the end of the hide animation.
     */
    public void hideGridView() {
	setTitle(getCurFolderDTO().getFileName());
	isShowRouteBarGridView = false;
	if (getCurFragment().routebar_gridview.getVisibility() == View.VISIBLE) {
	    getCurFragment().routebar_gridview.setVisibility(View.GONE);
	    return_text.setVisibility(View.VISIBLE);
	    Animation hideAnim = AnimationUtils.loadAnimation(getActivity(),
		    R.anim.show_menu_out);
	    getCurFragment().routebar_gridview.startAnimation(hideAnim);
	    hideAnim.setAnimationListener(new Animation.AnimationListener() {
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
		}
	    });
	}
    }
    
    /**
     * Sets visibility before starting the animation; the value is kept in con for
     * isShowSendBottomLay.
     */
    public void enabledSendBottomLay(boolean con) {
	Animation animation;
	// 添加弹出效果
	if (con) {
	    send_bottom_lay.setVisibility(View.VISIBLE);
	    animation = AnimationUtils.loadAnimation(getContext(),
		    R.anim.push_bottom_in);

	} else {
	    send_bottom_lay.setVisibility(View.GONE);
	    animation = AnimationUtils.loadAnimation(getContext(),
		    R.anim.push_buttom_out);
	}
	send_bottom_lay.startAnimation(animation);
	this.con = con;
    }

    public boolean isShowSendBottomLay() {
	return this.con;
    }

    /**
     * Indices 0 and 1 both set net_disc_file; any other index leaves the title unchanged.
     */
    protected void showTitle() {
	if (getCurIndex() == 0) {
	    setTitle(R.string.net_disc_file);
	} else if (getCurIndex() == 1) {
	    setTitle(R.string.net_disc_file);
	}
    }

    /**
     * Moves the route bar to the chosen entry, clears the selection and loads that folder without
     * pushing it again.
     */
    protected void skip(RouteEntity skipEntity) {
	if (skipEntity != null) {
	    getRouteBar().skip(skipEntity);
	    itemMap.reset();
	    loadingCurData((FileNewDTO) skipEntity.data, false, false);
	}
    }

    public boolean getShowRoutBarGridView() {
	return isShowRouteBarGridView;
    }

    protected void updateMultipleChoice(int position, boolean isChecked,
	    CheckBox buttonView) {
	// The toast shows whenever the count equals 5 right after an update; it does not stop further
	// selections.
	itemMap.put(position, isChecked);
	if (itemMap.getSize() == 5) {
	    Tools.toast(getContext(), R.string.send_file_from_netdisc_limit);
	}
	notifyDataSetChanged();
    }

    protected void clearSelectedItemMap() {
	itemMap.reset();
    }

    @Override
    public void scrollLeft() {

    }

    /**
     * A right swipe is handled as a back press on the activity; a left swipe does nothing.
     */
    @Override
    public void scrollRight() {
	((NetDiscActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onLastItemVisible() {
	// isFreash stays set in all three branches until a getFiles result or error clears it. Example
	// with maxResults 100 and skipResults 0: 80 items is under 100 and shows all-loaded; 100 items
	// moves the offset to 100 and requests that page.
	if (!isFreash) {
	    isFreash = true;
	    if (isOnePage()) {
		isShowLoadView(false, false);
	    } else if (getItemCount() < skipResults + maxResults) {// 已加载完全部数据
		isShowLoadView(true, true);
	    } else {
		isShowLoadView(true, false);
		FileNewDTO curEntFolderDTO = getCurFolderDTO();
		if (curEntFolderDTO != null) {
		    skipResults += maxResults;
		    getPage(curEntFolderDTO.getFileId(), skipResults, maxResults);
		}
	    }
	}
    }

    /**
     * True for an empty adapter or one with fewer items than fit on screen; isAdapterEmpty is
     * tested first, so getLinesOnScreen is never asked to measure row 0 of an empty list.
     */
    protected boolean isOnePage() {
	boolean result = false;
	if (isAdapterEmpty() || getItemCount() < getLinesOnScreen()) {
	    result = true;
	}
	return result;
    }

    protected int getItemCount() {
	return netDiscAdapter.getCount();
    }

    protected Adapter getAdapter() {
	return netDiscAdapter;
    }

    /** 计算一屏可显示的行数 */
    protected int getLinesOnScreen() {
	int listViewHeight = mPullRefreshListView.getRefreshableView().getHeight();
	View listItem = netDiscAdapter.getView(0, null, mPullRefreshListView.getRefreshableView());
	listItem.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	int itemHeight = listItem.getMeasuredHeight()
		+ mPullRefreshListView.getRefreshableView().getDividerHeight();
	int lines = listViewHeight / itemHeight;
	return lines;
    }

    protected final class ItemCheckedChangeListener implements
    CompoundButton.OnCheckedChangeListener {
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    // The position comes from the tag getView put on the checkbox, so recycled checkboxes
	    // report the row they now show.
	    int position = (Integer) buttonView.getTag();
	    updateMultipleChoice(position, isChecked, (CheckBox) buttonView);
	}
    }

    /**
     * Binds the adapter's folders and files to rows and handles their clicks, using the fragment's
     * itemMap, inflater and image loader.
     */
    protected final class NetDiscAdapter extends
    DiscAdapter<FileNewDTO, FileNewDTO> {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    // The clicked position is shifted down by one before lookup, and the same shifted value
	    // goes to itemClik.
	    Object object = getItem(position - 1);
	    // Codes 33 and 34 toggle the row's checkbox and pass the new state on. Codes 35 and 36
	    // only open folders, and any other code ignores clicks.
	    if (isFromChat() || isFromGroupFileUpload()) {
		if (!isAdapterEmpty()) {
		    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		    boolean isChecked = checkBox.isChecked();
		    checkBox.setChecked(!checkBox.isChecked());
		    itemClik(object, checkBox, isChecked ? false : true, position - 1);
		}
	    } else if (isFromGroupFilePerOrEN()) {
		if (object instanceof FileNewDTO) {
		    FileNewDTO dto = (FileNewDTO) object;
		    if (((FileNewDTO) object).isFolder()) {
			loadingCurData(dto, true, false);
			setTitle(((FileNewDTO) object).getFileName());
			FirstVisiblePosition = 0;
		    }
		}
	    }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    FileViewHolder fileHolder = null;
	    if (convertView == null) {
		// The row's child views are found once and kept in a holder stored as the view's tag.
		convertView = inflater.inflate(R.layout.netdisc_files_item, null);
		fileHolder = new FileViewHolder();
		findFileItemElement(fileHolder, convertView);
		convertView.setTag(fileHolder);
	    } else {
		fileHolder = (FileViewHolder) convertView.getTag();
	    }

	    Object object = getItem(position);

	    if (object instanceof FileNewDTO) {
		FileNewDTO entFileDTO = (FileNewDTO) object;
		// Folder rows get a disk-specific icon, no checkbox and the aliased name. Clearing the
		// icon's keyed tag makes any thumbnail still loading for this recycled view drop its
		// result.
		if (entFileDTO.isFolder()) {
		    fileHolder.date.setText(DateUtil.dateTimeFormart(entFileDTO.getUpdateTime()));
		    if (isPerDisk()) {
			if (entFileDTO.getFileMode() == FileModeType.Share) {
                fileHolder.icon.setBackgroundResource(R.drawable.per_share_icon48);
			} else if(entFileDTO.getFileMode() == FileModeType.ShareToMe){
                fileHolder.icon.setBackgroundResource(R.drawable.per_sharetome_icon48);
			} else {
                fileHolder.icon.setBackgroundResource(R.drawable.per_folder_icon48);
			}
		    } else {//企业
			// In the enterprise view, folders whose file type is "onlinedisk" get the personal
			// folder icon.
			if("onlinedisk".equals(entFileDTO.getFileType())){
                fileHolder.icon.setBackgroundResource(R.drawable.per_folder_icon48);
			} else {
                fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);
			}
		    }
		    fileHolder.favorite.setVisibility(View.GONE);
		    fileHolder.right_direct.setVisibility(View.VISIBLE);
		    fileHolder.checkBox.setVisibility(View.GONE);
		    translateRootFolderName(fileHolder, entFileDTO);
		    curItemGuid = null;
		    fileHolder.icon.setTag(R.id.icon, null);
		} else {
		    // File rows restore their checkbox from itemMap and tag the icon with the file's guid.
		    // They then show the thumbnail when one is set, or an icon chosen from the file name.
		    fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
		    fileHolder.size.setVisibility(View.VISIBLE);
		    fileHolder.name.setText(entFileDTO.getFileName());
		    fileHolder.checkBox.setVisibility(View.VISIBLE);
		    fileHolder.checkBox.setTag(position);
		    fileHolder.checkBox.setChecked(itemMap.getSeleted(Integer.valueOf(position)));
		    fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
		    fileHolder.right_direct.setVisibility(View.GONE);
		    fileHolder.date
		    .setText(DateUtil.dateTimeFormart(entFileDTO.getUpdateTime()) + ",");
		    fileHolder.size
		            .setText(FileUtil.byteToMG(entFileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
			curItemGuid = entFileDTO.getFileGuid();
		    final String itemGuid = curItemGuid;
		    fileHolder.icon.setTag(R.id.icon, itemGuid);
		    if (entFileDTO.getThumb() == null || entFileDTO.getThumb().length() == 0) {
				fileHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(),
						Tools.fileType(entFileDTO.getFileName())));
		    } else {
				// The icon is a ViewGroup, not an ImageView, so loaded images go into its
				// background. Delivery is skipped once the icon's keyed tag no longer holds this row's guid.
				ViewAware viewAware = new ViewAware(fileHolder.icon,false) {
					@Override
					protected void setImageDrawableInto(Drawable drawable, View view) {
						if(itemGuid != null && itemGuid.equals(view.getTag(R.id.icon))) {
							view.setBackgroundDrawable(drawable);
						}
					}

					@Override
					protected void setImageBitmapInto(Bitmap bitmap, View view) {
						if(itemGuid != null && itemGuid.equals(view.getTag(R.id.icon))) {
							view.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
					}
				};

			// The image URL is the server address with the thumbnail path appended.
			imageLoader.displayImage(new ResourceServer(ServiceURL.getServiceURL())
				.getServerAddress() + entFileDTO.getThumb(), viewAware,
				options);
		    }
		}

		// For codes 35 and 36 the checkbox is hidden on every row, since those modes do not select
		// files.
		if (isFromGroupFilePerOrEN()) {
		    fileHolder.checkBox.setVisibility(View.GONE);
		}

		//右下角小标记
		if(!isPerDisk()){
			//提醒
			if(entFileDTO.getRemind() != null && entFileDTO.getRemind()){
				fileHolder.isRemind.setVisibility(View.VISIBLE);
			}
			else{
				fileHolder.isRemind.setVisibility(View.GONE);
			}
			//分享
			if(entFileDTO.getLinkDTO() != null){
				fileHolder.isShare.setVisibility(View.VISIBLE);
			}
			else{
				fileHolder.isShare.setVisibility(View.GONE);
			}
		}

		// The label strip shows only when the item has at least one label.
		if (entFileDTO.getLabels() != null && entFileDTO.getLabels().size() > 0) {
		    showLabel(entFileDTO.getLabels(), fileHolder);
		    fileHolder.item_label_lay.setVisibility(View.VISIBLE);
		} else {
		    fileHolder.item_label_lay.setVisibility(View.GONE);
		}
		// The row background follows itemMap, so it matches the checkbox after recycling.
		if (itemMap.getSeleted(Integer.valueOf(position))) {
		    convertView
		    .setBackgroundResource(R.drawable.colleague_box_selected_click);
		} else {
		    convertView.setBackgroundResource(R.drawable.colleague_box);
		}
	    }
	    return convertView;
	}

	}

    /**
     * Lists the entries of the current route in a grid; a tap hides the grid and jumps to that
     * entry via skip.
     */
    public final class RouteBarGirdviewAdapter extends BaseAdapter implements
    AdapterView.OnItemClickListener {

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

	    return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    final RouteBarGirdInfo routeBarGirdInfo = (RouteBarGirdInfo) getItem(position);
	    hideGridView();
	    skip((RouteEntity) routeBarGirdInfo.getData());
	}

	protected class GridHolder {

	    ImageView appImage;
	    TextView appName;
	}
    }

    /**
     * Maps each selected position back to its adapter item, in the order itemMap returns the
     * positions.
     */
    public ArrayList<FileNewDTO> getSelectedFile() {
	ArrayList<Integer> seletedList = (ArrayList<Integer>) itemMap.getSeleted();
	FileNewDTO fileDTO = null;
	ArrayList<FileNewDTO> curSelectedFile = new ArrayList<FileNewDTO>();
	for (Integer index : seletedList) {
        fileDTO = (FileNewDTO) netDiscAdapter.getItem(index);
        curSelectedFile.add(fileDTO);
	}
	return curSelectedFile;
    }

    private boolean isFromChat() {
	// isFromChat and the three methods below test from against fixed codes 33 to 36.
	return from == 33;
    }

    private boolean isFromGroupFileUpload() {
	return from == 34;
    }

    private boolean isFromGroupFileEN() {
	return from == 35;
    }

    private boolean isFromGroupFilePer() {
	return from == 36;
    }

    /**
     * True for code 35 or 36, the two modes that copy fileList into the folder on screen.
     */
    private boolean isFromGroupFilePerOrEN() {
	return from == 36
		|| from == 35;
    }

    /**
     * Keeps only non-folder entries. Example: [file 7, folder 9, file 12] gives [7, 12].
     */
    private long[] getFileIds(List<FileNewDTO> fileList) {
	List<Long> fileIds = new ArrayList<Long>();
	for (FileNewDTO curFile : fileList) {
        if (!curFile.isFolder()) {
            fileIds.add(curFile.getFileId());
        }
	}
	return getFileId(fileIds);
    }
    /**
     * A null list gives a null array; each Long is unboxed into the array in order.
     */
    private long[] getFileId(List<Long> fileList) {
	long[] fileIds = null;
	if (fileList != null) {
        fileIds = new long[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            fileIds[i] = fileList.get(i);
        }
	}
	return fileIds;
    }

    /**
     * Works like enabledSendBottomLay and writes the same con field.
     */
    public void enabledMoveLayout(boolean con) {
        Animation animation;
        // 添加弹出效果
        if (con) {
            move_button_layout.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.push_bottom_in);

        } else {
            move_button_layout.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.push_buttom_out);
        }
        move_button_layout.startAnimation(animation);
        this.con = con;
    }

    protected void backToActivity() {
    	// Clears every saved route in the shared store, not only this fragment's key, before
    	// finishing the activity.
    	SaveRouteData.getInstance().getMap().clear();
    	getActivity().finish();
    }


    /**
     * Per-row cache of the views that getView fills, kept as the row's tag.
     */
    public class FileViewHolder {
	    protected ViewGroup icon;
	    protected TextView name;
	    protected CheckBox checkBox;
	    protected TextView date;
	    protected TextView size;
	    protected View right_direct;
	    protected LinearLayout dateSizeLayout;
	    protected ImageView favorite;
        protected ImageView isRemind, isShare;
	    protected TextView commentNumber;
	    protected TextView item_label_tv1;
	    protected TextView item_label_tv2;
	    protected TextView item_label_tv3;
	    protected View item_label_lay;
	    protected View imageLay;
	    protected View item_lay;
	}
}
