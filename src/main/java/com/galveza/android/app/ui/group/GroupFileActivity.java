/*
 * Shows the files of one group, read from the launching intent, in a pull-to-refresh expandable
 * list, and lets the user sort, search, multi-select, download, rename, delete, label and copy
 * them into another disk. Each server request goes through FileTools with this activity as the
 * AsyncTaskListener, and replies come back to onFinsh or onError, which switch on the Operation to
 * refill an adapter and clear the loading views. The call order in onCreate matters: itemMap must
 * exist before a fetch result resets the selection, and ordering must exist before the first
 * fetch. Selection state is shared through itemMap and isShowCheckBox. The fileList and isCopyTo
 * pair carries files from a row's action menu into the disk-choice dialog callbacks.
 */
package com.galveza.android.app.ui.group;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.Order;
import com.selrolin.welberen.dto.param.OrderBy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.disc.ClearEditText;
import com.galveza.android.app.fragments.disc.FileMoreAdapter;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.OperationlistenerImpl;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.colleague.NetDiscActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.dialog.GroupFileMoreDialog;
import com.galveza.android.app.ui.dialog.GroupUploadDialog;
import com.galveza.android.app.ui.dialog.SelectDiskDialog;
import com.galveza.android.app.ui.label.LabelListActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于群组的文件管理界面
 */
@SuppressLint("InflateParams")
public class GroupFileActivity extends WelberenBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, GroupFileMoreMenuListener,
		PullToRefreshBase.OnRefreshListener, AsyncTaskListener, SelectedItemMap.SelectedItemMapListener,
		SelectDiskDialog.OnEnterpriseFileBTNClickListener, SelectDiskDialog.OnPersonFileBTNClickListener,
		GroupUploadDialog.OnChatDiscFileBTNClickListener, GroupUploadDialog.OnLocalFileBTNClickListener,
		GroupFileMoreDialog.OnLableBTNClickListener, GroupFileMoreDialog.OnCommentBTNClickListener,
		AlertUpDialog.OnRenameFileBTNClickListener, FrameActivity, TextWatcher {

	/**
	 * Main group file list; an empty-state footer is attached to it only while the fetched list is
	 * empty.
	 */
	private PullToRefreshExpandableListView mPullRefreshListView;
	/**
	 * Search result list, kept hidden until a search returns at least one file.
	 */
	private PullToRefreshExpandableListView searchGroupFileListView;

	/**
	 * Grid of main menu actions, opened and closed with animations by showGridView and
	 * hideGridView.
	 */
	private GridView moreMenu;
	private FileMoreAdapter moreMenuAdapter;
	/**
	 * Made visible and clickable only while the menu grid is shown, so a tap outside the grid
	 * reaches onClick and closes it.
	 */
	private ImageView space;
	/**
	 * Shown while the search bar is open and the search box is empty, and hidden once results or
	 * the no-result tips appear.
	 */
	private ImageView searchSpace;

	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Alternates between 0 and 1 on each tap of the name-sort item and picks which of the two
	 * name-sort icons that item shows.
	 */
	private int tempSelect = 0;

	private GroupDTO groupDTO;
	/**
	 * Rebuilt by sortGroupFiles from sortType and order and passed to each group file fetch.
	 */
	protected Order ordering;
	/**
	 * One of "name", "updatetime" or "size"; any other value sorts by name in sortGroupFiles.
	 */
	private String sortType = "name";
	/**
	 * Flipped between "ascend" and "descend" on each sort call, so the first sort choice after
	 * start gives a descending list.
	 */
	private String order = "ascend";

	/**
	 * Set to this activity in inflateMoreMenu; onItemClick dispatches each menu choice through it
	 * and skips the call if it is null.
	 */
	private GroupFileMoreMenuListener moreMenuListener;
	private ArrayList<GridInfo> moreMenuItems;
	private GroupFileExpandAdapter groupFileExpandAdapter;

	private SearchGroupFileExpandAdapter searchGroupFileExpandAdapter;

	private SelectDiskDialog alertUpDialog;
	private GroupFileMoreDialog groupFileMoreDialog;

	/**
	 * True while multi-select mode is on; the adapter reads it to show checkboxes, collapse rows
	 * and turn row taps into selection toggles instead of opening the file.
	 */
	private boolean isShowCheckBox;

	/**
	 * Filled only by a row's action menu, with that row's single position.
	 */
	protected List<Integer> seletedList = new ArrayList<Integer>();
	/**
	 * Files for the current single-file action: set by a row's action menu, by rename and by
	 * label, and read by the disk dialog callbacks when isCopyTo is true.
	 */
	protected List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
	/**
	 * True only after a row's action menu chose copy, so the disk dialog callbacks use fileList
	 * instead of the checked files; each callback resets it to false.
	 */
	private boolean isCopyTo = false;
	/**
	 * Set by showSearchBar; decides which list an expand-arrow tap acts on and whether delete or
	 * rename results close the search bar first.
	 */
	private boolean isSearch = false;

	protected Button search_button;
	protected TextView backBTN;
	protected TextView groupNameText;
	/**
	 * 主操作菜单
	 */
	private ToggleButton moreMenuToggle;
	private ClearEditText searchEdit;
	/**
	 * Holds the selected group positions and calls back onSelectAll, onNoneItemSelected and
	 * onOneItemSelected as the selection changes.
	 */
	private SelectedItemMap itemMap;
	/**
	 * 顶部菜单条
	 */
	private ViewGroup titleBar;
	/**
	 * 底部工具条
	 */
	private FileListToolsBar groupFileTools;

	/**
	 * 搜索条
	 */
	private ViewGroup searchbar;

	/**
	 * 选择条
	 */
	private ViewGroup multiBar;

	private ImageView groupChat;

	private TextView cancelSelectedBTN;
	private TextView selectNumTxt;
	private TextView selectAllBTN;
	private Button cancelSearchBTN;

	/**
	 * 搜索结果空布局
	 */
	private RelativeLayout searchResultTipsLay;

	/**
	 * 设置空View
	 */
	private ImageView empty_image;
	private TextView empty_title;
	private TextView empty_content;

	private LayoutInflater inflater;
	/**
	 * 空View
	 */
	protected View empty_view;
	/**
	 * Loading 布局
	 */
	protected View load_footview;
	private Context mContext;
	protected View loading_view;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private RefreshGroupFileReceiver receiver;

	/**
	 * Latest search task, kept so that clearing the search text can cancel it.
	 */
	private AsyncTask entDiskAsyncTask;
	/**
	 * Current search text, compared against save_input_info so the same text is not searched twice
	 * in a row.
	 */
	private String input_info;
	private String save_input_info;

	/**
	 * Registered on the transport content URI in onResume and unregistered in onPause, so it only
	 * listens while the screen is in front.
	 */
	private TransferObserver transferObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_file);
		mContext = this;
		inflater = getLayoutInflater();
		// Built with getHandler(), which returns null in this class.
		transferObserver = new TransferObserver(getHandler());
		// Must run before initUI, which writes the group's name into the title, and before any
		// fetch, which needs the group id.
		getGroupData();
		initUI();
		setEmptyView();
		// Also creates itemMap, which showMultipleCheckBox needs when a fetch result arrives.
		inflateMoreMenu();
		inflateFileTools();
		// Builds ordering before the first fetch uses it.
		sortGroupFiles();
		startLoading();
		// The result of this fetch lands in onFinsh, which hides the loading view started just
		// above.
		refreshGroupFiles();
		registerRefreshGroupReceiver();
	}

	private void inflateFileTools() {
		// The bottom tools bar acts on the files checked in multi-select mode, resolved through
		// getSeleteFiles at the moment a button is tapped.
		groupFileTools = new FileListToolsBar(mContext, (MenuBar) findViewById(R.id.group_file_tools),
				new OperationlistenerImpl() {

					@Override
					public void onDownloadFiles() {
						downloadFiles(getSeleteFiles());
					}

					@Override
					public void onDelete() {
						// The loading dialog stays up until onFinsh or onError calls
						// hideLoadingDailog for the Delete operation.
						openLoadingDailog(R.string.deleting, false);
						FileTools.deleteFile(getSeleteFiles(), GroupFileActivity.this);
					}

					@Override
					public void onCopy2OTHER() {
						// Cleared so the disk dialog callbacks take the checked files instead of a
						// single row's file.
						isCopyTo = false;
						String enterpriseFile = mContext.getResources().getString(R.string.enterprise_files);
						String personFile = mContext.getResources().getString(R.string.self_files);
						// A new dialog is built on each tap, with this activity as the listener
						// for both disk buttons.
						alertUpDialog = new SelectDiskDialog(mContext);
						if (alertUpDialog.isShowing()) {
							alertUpDialog.dismiss();
						}
						alertUpDialog.setEnterpriseFileBTNClickListener(GroupFileActivity.this);
						alertUpDialog.setPersonFileBTNClickListener(GroupFileActivity.this);
						alertUpDialog.show(enterpriseFile, personFile);
					}

					@Override
					public void onRenameFiles() {
						OnRenameFileBTNClick();
					}

					@Override
					public void onMore() {
						String renameFile = mContext.getResources().getString(R.string.rename);
						// Built fresh on each tap; its rename button calls OnRenameFileBTNClick on
						// this activity.
						groupFileMoreDialog = new GroupFileMoreDialog(mContext);
						if (groupFileMoreDialog.isShowing()) {
							groupFileMoreDialog.dismiss();
						}
						groupFileMoreDialog.setRenameFileBTNClickListener(GroupFileActivity.this);
						groupFileMoreDialog.show(renameFile);
					}

				});
		// The same short value 15 is also passed to FileTools.openFile when a row is opened.
		groupFileTools.load((short) 15);
		// The bar starts hidden and is enabled through onOneItemSelected or selectAllFiles once
		// files are checked.
		groupFileTools.hideToolsBar();
	}

	private void registerRefreshGroupReceiver() {
		// Any broadcast with this action triggers a full refetch of the group files; the intent's
		// extras are not read.
		IntentFilter filter = new IntentFilter("com.welberen.welberen.refresh_group_file_broadcast");
		receiver = new RefreshGroupFileReceiver();
		registerReceiver(receiver, filter);
	}

	public class RefreshGroupFileReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshGroupFiles();
		}
	}


	/**
	 * Downloads at once on wifi, or on any network when the wifi-only preference is off; otherwise
	 * it asks first. For example, on mobile data with the preference on, confirming the dialog
	 * turns the preference off and downloads, so later mobile downloads skip the prompt.
	 */
	void downloadFiles(final List<FileNewDTO> fileList) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network: only a toast is shown and nothing is downloaded.
		if (info == null) {
			Tools.toast(this, R.string.check_network_connect);
		} else {
			String typeName = info.getTypeName();
			if ("wifi".equalsIgnoreCase(typeName) || !UserPreferences.isWifiUpDownLoad()) {
				FileTools.downFiles(this, fileList);
			} else {
				final AlertButtonDialog dialog = new AlertButtonDialog(this, getString(R.string.download),
						getString(R.string.is_download_to_local));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						// Confirming clears the wifi-only preference globally, not just for this
						// download.
						UserPreferences.setWifiUpDownLoad(false);
						FileTools.downFiles(GroupFileActivity.this, fileList);
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Maps the selected positions in itemMap to rows of the main adapter, in the order itemMap
	 * returns them; for example positions [0, 2] give the files at rows 0 and 2. Positions refer
	 * to the main list, not the search list.
	 */
	private List<FileNewDTO> getSeleteFiles() {
		List<Integer> ids = itemMap.getSelectedItems();
		List<FileNewDTO> files = new ArrayList<FileNewDTO>();
		for (int position : ids) {
			files.add((FileNewDTO) groupFileExpandAdapter.getGroup(position));
		}
		return files;
	}

	/**
	 * 刷新群组文件
	 */
	private void refreshGroupFiles() {
		// The empty footer is removed and the adapter reattached before fetching; onFinsh adds the
		// footer back only if the new list is empty.
		mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
		mPullRefreshListView.getRefreshableView().setAdapter(groupFileExpandAdapter);
		// Asynchronous; the result arrives in onFinsh or onError with Operation getGroupFile,
		// sorted by the current ordering.
		FileTools.getGroupFiles(groupDTO.getGroupId(), ordering, GroupFileActivity.this);
	}

	/**
	 * Finds the title, search and multi-select bars and both lists, and wires their clicks to
	 * onClick; only the title bar starts visible.
	 */
	private void initUI() {
		// 数据加载View
		loading_view = findViewById(R.id.loading_view);
		titleBar = (ViewGroup) findViewById(R.id.title_bar);// This Group
															// ActionBar
		groupChat = (ImageView) findViewById(R.id.group_chat);
		backBTN = (TextView) findViewById(R.id.return_button);
		groupChat.setOnClickListener(this);
		backBTN.setOnClickListener(this);
		moreMenuToggle = (ToggleButton) findViewById(R.id.more_operate);// 更多
		moreMenuToggle.setVisibility(View.GONE);

		search_button = (Button) findViewById(R.id.search_button);// 搜索框
		search_button.setOnClickListener(this);
		search_button.setVisibility(View.VISIBLE);

		titleBar.setVisibility(View.VISIBLE);
		// 搜索菜单
		searchbar = (ViewGroup) findViewById(R.id.search_bar);
		cancelSearchBTN = (Button) findViewById(R.id.cancel_search_button);
		searchEdit = (ClearEditText) findViewById(R.id.search_edit);
		searchEdit.setHint(R.string.search_group_file);
		// Every edit of the search box goes to onTextChanged, which starts or cancels a search.
		searchEdit.addTextChangedListener(this);
		searchResultTipsLay = (RelativeLayout) findViewById(R.id.search_result_tips_lay);
		searchbar.setVisibility(View.GONE);
		// 绑定点击事件
		cancelSearchBTN.setOnClickListener(this);
		// 多选菜单
		multiBar = (ViewGroup) findViewById(R.id.multi_bar);
		cancelSelectedBTN = (TextView) findViewById(R.id.cancel_selected_button);
		selectNumTxt = (TextView) findViewById(R.id.select_num);
		selectAllBTN = (TextView) findViewById(R.id.select_all);
		multiBar.setVisibility(View.GONE);

		cancelSelectedBTN.setOnClickListener(this);
		selectAllBTN.setOnClickListener(this);

		space = (ImageView) findViewById(R.id.space);
		searchSpace = (ImageView) findViewById(R.id.searchSpace);
		moreMenu = (GridView) findViewById(R.id.moreOper_GridView);
		searchGroupFileListView = (PullToRefreshExpandableListView) findViewById(R.id.search_group_file);
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefreshlistview);
		// Group indicator removed because each row draws its own expand arrow.
		mPullRefreshListView.getRefreshableView().setGroupIndicator(null);

		// Needs both list views found above before it can attach adapters and listeners.
		setAdapter();

		groupNameText = (TextView) findViewById(R.id.titleText);
		groupNameText.setText(groupDTO.getName());
	}

	/**
	 * Creates both adapters; the search list reuses the main adapter's row drawing through
	 * SearchGroupFileExpandAdapter but gets only a group click listener and a refresh listener.
	 */
	private void setAdapter() {
		groupFileExpandAdapter = new GroupFileExpandAdapter();
		searchGroupFileExpandAdapter = new SearchGroupFileExpandAdapter();
		searchGroupFileListView.getRefreshableView().setAdapter(searchGroupFileExpandAdapter);
		searchGroupFileListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling the search list reruns the search with whatever text is currently in the
				// box.
				searchFiles(searchEdit.getText().toString());
			}
		});
		searchGroupFileListView.getRefreshableView().setOnGroupClickListener(searchGroupFileExpandAdapter);
		searchGroupFileListView.getRefreshableView().setGroupIndicator(null);
		searchGroupFileListView.getRefreshableView().setItemsCanFocus(false);
		searchGroupFileListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
		searchGroupFileListView.setVisibility(View.GONE);

		// The main list gets item, group and long-click listeners from its adapter, and
		// pull-to-refresh from this activity.
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(groupFileExpandAdapter);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setOnGroupClickListener(groupFileExpandAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(groupFileExpandAdapter);
		mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
		mPullRefreshListView.getRefreshableView().setItemsCanFocus(false);
		mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
		// Multiple choice mode is set on the list, while the checked state shown on rows comes
		// from itemMap.
		mPullRefreshListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	/**
	 * 切换多选
	 */
	protected void inverseMultipleChoice(int position) {
		itemMap.inverseSelect(position);
		showMultipleCheckBox(true);
	}

	/**
	 * 显示多选框
	 */
	public void showMultipleCheckBox(boolean flag) {
		// On true the title bar is swapped for the multi-select bar showing the count; on false
		// the selection is reset to the current row count, the title bar returns and the tools bar
		// is hidden.
		if (flag) {
			int size = itemMap.getSelectedSize();
			selectNumTxt.setText(String.format(getResources().getString(R.string.select_checkbox), size));
			titleBar.setVisibility(View.GONE);
			multiBar.setVisibility(View.VISIBLE);
		} else {
			// Uses the main adapter's current group count, so it must run after the adapter is
			// refilled, as onFinsh does.
			itemMap.reset(groupFileExpandAdapter.getGroupCount());
			selectNumTxt.setText("");
			multiBar.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
			groupFileTools.hideToolsBar();
		}
		isShowCheckBox = flag;
		// Invalidated so every visible row redraws its checkbox and expand state.
		groupFileExpandAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 当前文件是否在本地
	 */
	protected boolean isExistFile(String guid) {
		// Looks up the file guid as a group file through WelberenTools.
		return WelberenTools.isGroupFileExist(guid, false);
	}

	/**
	 * The order of the six items added here is the position order onItemClick switches on, from 0
	 * for upload to 5 for multiple choice.
	 */
	private void inflateMoreMenu() {
		moreMenuAdapter = new FileMoreAdapter(mContext);
		moreMenuItems = new ArrayList<GridInfo>();
		moreMenuItems.add(new GridInfo(R.string.upload, R.drawable.upload));
		moreMenuItems.add(new GridInfo(R.string.search, R.drawable.filesearch));
		moreMenuItems.add(new GridInfo(R.string.sort_as_name, R.drawable.file_sortbynamesbig));
		moreMenuItems.add(new GridInfo(R.string.sort_as_time, R.drawable.file_sortbytime));
		moreMenuItems.add(new GridInfo(R.string.sort_as_size, R.drawable.file_sortbysize));
		moreMenuItems.add(new GridInfo(R.string.multipleChoice, R.drawable.multiple_choice));

		moreMenuAdapter.setList(moreMenuItems);
		moreMenu.setAdapter(moreMenuAdapter);
		moreMenu.setOnItemClickListener(this);

		// Thumbnails show the same placeholder while loading, for an empty address and on failure,
		// and are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jpg_icon48)
				.showImageForEmptyUri(R.drawable.jpg_icon48).showImageOnFail(R.drawable.jpg_icon48).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		setMoreMenuListener(GroupFileActivity.this);
		// itemMap reports selection changes back to this activity.
		itemMap = new SelectedItemMap(this);
	}

	private void getGroupData() {
		// The extra "group_object" must hold a GroupDTO; the title and every fetch read from it.
		groupDTO = (GroupDTO) getIntent().getSerializableExtra("group_object");
	}

	@Override
	public void onClick(View v) {
		// The return button and the group chat icon both just close this screen.
		switch (v.getId()) {
		case R.id.space:
			hideGridView();
			break;
		case R.id.return_button:
		case R.id.group_chat:
			finish();
			break;
		case R.id.cancel_search_button:
			showSearchBar(false);
			break;
		case R.id.search_button: {
			searchFile();
			break;
		}
		case R.id.cancel_selected_button:
			showMultipleCheckBox(false);
			break;
		case R.id.select_all:
			selectAllFiles();
			break;
		}
	}

	/**
	 * Toggles between selecting and clearing all rows based on itemMap's current state, enabling
	 * or disabling the tools bar to match.
	 */
	private void selectAllFiles() {
		if (!itemMap.isSelectAll()) {// 全选
			groupFileTools.enabledToolsBar(true);
			itemMap.seleteAll();
		} else {
			groupFileTools.enabledToolsBar(false);
			itemMap.unSeleteAll();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a user press opens or closes the grid, so programmatic setChecked calls do not
		// reach it.
		if (buttonView.isPressed()) {
			if (isChecked) {
				showGridView();
			} else {
				hideGridView();
			}
		}
	}

	private void showGridView() {
		// Does nothing if the grid is already showing, so repeated calls do not restart the
		// animation.
		if (moreMenu.getVisibility() == View.GONE) {
			moreMenu.setVisibility(View.VISIBLE);
			Animation a = AnimationUtils.loadAnimation(mContext, R.anim.show_menu_in);
			moreMenu.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The outside-tap overlay is enabled only once the opening animation ends.
					space.setVisibility(View.VISIBLE);
					space.setOnClickListener(GroupFileActivity.this);
				}
			});
		}
	}

	private void hideGridView() {
		// Does nothing if the grid is already hidden.
		if (moreMenu.getVisibility() == View.VISIBLE) {
			moreMenu.setVisibility(View.GONE);
			moreMenu.setVisibility(View.GONE);
			Animation a = AnimationUtils.loadAnimation(mContext, R.anim.show_menu_out);
			moreMenu.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The overlay is disabled at both the start and the end of the closing
					// animation.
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
		// The toggle is unchecked whether or not the grid was visible.
		moreMenuToggle.setChecked(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the tapped item as selected in the grid adapter before dispatching.
		moreMenuAdapter.setSelectNum(position);
		moreMenuAdapter.notifyDataSetInvalidated();
		switch (position) {
		case 0:
			if (getMoreMenuListener() != null)
				getMoreMenuListener().uploadFile();
			break;
		case 1:
			if (getMoreMenuListener() != null)
				getMoreMenuListener().searchFile();
			break;
		case 2:
			// The name item's icon alternates with tempSelect; the sort direction itself flips in
			// sort on every choice.
			if (tempSelect == 0) {
				moreMenuItems.get(position).setIcon(R.drawable.file_sortbynamesmall);
				tempSelect = 1;
			} else {
				moreMenuItems.get(position).setIcon(R.drawable.file_sortbynamesbig);
				tempSelect = 0;
			}
			if (getMoreMenuListener() != null)
				getMoreMenuListener().sort("name");
			break;
		case 3:
			if (getMoreMenuListener() != null)
				getMoreMenuListener().sort("updatetime");
			break;
		case 4:
			if (getMoreMenuListener() != null)
				getMoreMenuListener().sort("size");
			break;
		case 5:
			if (getMoreMenuListener() != null)
				getMoreMenuListener().showCheckBox();
			break;
		}
		// Each choice closes the grid after it runs.
		hideGridView();
	}

	public GroupFileMoreMenuListener getMoreMenuListener() {
		return moreMenuListener;
	}

	public void setMoreMenuListener(GroupFileMoreMenuListener moreMenuListener) {
		this.moreMenuListener = moreMenuListener;
	}

	/**
	 * Opens the upload fragment above the main view with the group id; the fragment reads the keys
	 * "upload_to_from" and "group_id".
	 */
	@Override
	public void uploadFile() {
		Bundle bundle = new Bundle();
		bundle.putInt("upload_to_from", 2);
		bundle.putLong("group_id", groupDTO.getGroupId());
		loadFragment(UploadFragment.class, bundle);
	}

	@Override
	public void searchFile() {
		showSearchBar(true);
	}

	@Override
	public void showCheckBox() {
		showMultipleCheckBox(true);
	}

	/**
	 * Stores the type, flips the direction and refetches. For example from ("name", "ascend"),
	 * choosing size gives ("size", "descend"), and choosing size again gives ("size", "ascend").
	 */
	@Override
	public void sort(String type) {
		sortType = type;
		if ("ascend".equals(order)) {
			order = "descend";
		} else {
			order = "ascend";
		}
		sortGroupFiles();
		refreshGroupFiles();
	}

	/**
	 * Clearing the text first fires onTextChanged's empty branch, which cancels any running search
	 * and hides old results before the bar changes.
	 */
	private void showSearchBar(boolean flag) {
		searchEdit.setText("");
		isSearch = flag;
		if (flag) {
			titleBar.setVisibility(View.GONE);
			searchbar.setVisibility(View.VISIBLE);
			searchSpace.setVisibility(View.VISIBLE);
			searchSpace.setOnClickListener(this);
			searchEdit.requestFocus();
			searchEdit.requestFocusFromTouch();
			// Showing toggles the soft keyboard; hiding forces it closed.
			showSoftInput();
		} else {
			searchbar.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
			searchSpace.setVisibility(View.GONE);
			hideSoftInput();
		}
	}

	private void showSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void hideSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Closes the keyboard for the search box's window.
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * Turns order and sortType into an Order, matching case-insensitively; for example ("descend",
	 * "updatetime") gives descending by update time, and an unknown type gives name.
	 */
	private void sortGroupFiles() {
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

	@Override
	public void onRefresh() {
		refreshGroupFiles();
	}

	/**
	 * Each resume starts listening for transfer changes, leaves multi-select mode and hides search
	 * results and the search overlay.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);
		// Leaving multi-select here clears any selection kept while another screen was in front.
		showMultipleCheckBox(false);
		searchResultTipsLay.setVisibility(View.GONE);
		searchGroupFileListView.setVisibility(View.GONE);
		searchSpace.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(transferObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Handles successful replies by operation; whatever the operation, the loading view and
	 * loading dialog are closed afterwards.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getGroupFile:
			FilesDTO files = (FilesDTO) baseDTO;
			// On a non-null result the rows are replaced, multi-select is left with itemMap reset
			// to the new row count, and the pull refresh is finished.
			if (files != null && files.getFiles().size() >= 0) {
				clearAdapterData();
				groupFileExpandAdapter.groupList.addAll(files.getFiles());
				showMultipleCheckBox(false);
				groupFileExpandAdapter.notifyDataSetInvalidated();
				mPullRefreshListView.onRefreshComplete();
			}
			// The footer is removed before being added so it never appears twice, added as not
			// selectable, and the adapter is set again after the footer change.
			if (isAdapterEmpty()) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
				mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
				mPullRefreshListView.getRefreshableView().setAdapter(groupFileExpandAdapter);
			} else {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			}
			break;
		case Delete:
			Tools.toast(mContext, R.string.delete_sucess);
			// Search is closed first so the refreshed main list is what the user sees after the
			// change.
			if (isSearch) {
				showSearchBar(false);
			}
			refreshGroupFiles();
			break;
		case RenameFile:
			Tools.toast(mContext, R.string.rename_sucess);
			if (isSearch) {
				showSearchBar(false);
			}
			refreshGroupFiles();
			break;
		case searchFile: {
			FilesDTO searchFiles = (FilesDTO) baseDTO;
			// With at least one hit the results list is shown; with none it is emptied and hidden
			// and the no-result tips are shown.
			if (null != searchFiles && searchFiles.getFiles().size() > 0) {
				searchGroupFileListView.setVisibility(View.VISIBLE);
				searchSpace.setVisibility(View.GONE);
				searchResultTipsLay.setVisibility(View.GONE);
				searchGroupFileExpandAdapter.groupList.clear();
				searchGroupFileExpandAdapter.groupList.addAll(searchFiles.getFiles());
				searchGroupFileExpandAdapter.notifyDataSetInvalidated();
				searchGroupFileListView.onRefreshComplete();

			} else {
				searchGroupFileExpandAdapter.groupList.clear();
				searchGroupFileExpandAdapter.notifyDataSetInvalidated();
				searchGroupFileListView.onRefreshComplete();
				searchSpace.setVisibility(View.GONE);
				searchGroupFileListView.setVisibility(View.GONE);
				searchResultTipsLay.setVisibility(View.VISIBLE);
			}
			break;
		}
		default:
			break;
		}

		// Reached after every case, so the loading indicators close even for operations not
		// handled above.
		stopLoading();
		hideLoadingDailog();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getGroupFile:
			// The toast text comes from ErrorCenter, using the error carried in the returned DTO.
			Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			mPullRefreshListView.onRefreshComplete();
			break;
		case Delete:
			Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			mPullRefreshListView.onRefreshComplete();
			break;
		case RenameFile:
			// Rename failures show a fixed message instead of the server error.
			Tools.toast(mContext, R.string.error_rename);
			mPullRefreshListView.onRefreshComplete();
			break;
		default:
			break;
		}

		stopLoading();
		hideLoadingDailog();
	}

	/**
	 * 更新数据改变
	 */
	protected void clearAdapterData() {
		if (groupFileExpandAdapter.groupList != null) {
			groupFileExpandAdapter.groupList.clear();
		}
		if (groupFileExpandAdapter.childList != null) {
			groupFileExpandAdapter.childList.clear();
		}
		mPullRefreshListView.getRefreshableView().setAdapter(groupFileExpandAdapter);

		groupFileExpandAdapter.notifyDataSetInvalidated();

	}

	/**
	 * Clears the shared image loader's memory cache and unregisters the refresh receiver
	 * registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearMemoryCache();
		unregisterReceiver(receiver);

	}

	/**
	 * Called by itemMap when every row is selected; the button then offers to cancel select-all.
	 */
	@Override
	public void onSelectAll() {
		selectAllBTN.setText(R.string.cancel_select_all);
		showMultipleCheckBox(true);
	}

	/**
	 * Called by itemMap when nothing is selected; the tools bar is hidden but multi-select mode
	 * stays on.
	 */
	@Override
	public void onNoneItemSelected() {
		selectAllBTN.setText(R.string.select_all);
		groupFileTools.hideToolsBar();
		showMultipleCheckBox(true);
	}

	/**
	 * Called by itemMap once a file is selected; enables the tools bar.
	 */
	@Override
	public void onOneItemSelected() {
		groupFileTools.enabledToolsBar(true);
	}

	/**
	 * Sends either the single row file, when isCopyTo is set, or the checked files to
	 * NetDiscActivity with the group id as receiverId. The person-disk callback below differs only
	 * in the value under "load_to_netdisc_from_way".
	 */
	@Override
	public void OnEnterpriseFileBTNClick() {
		List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
		if (isCopyTo) {
			fileList = this.fileList;
		} else {
			fileList = getSeleteFiles();
		}
		Intent newIntent = new Intent(mContext, NetDiscActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("receiverId", groupDTO.getGroupId());
		bundle.putInt("load_to_netdisc_from_way", 35);
		// The cast works because both sources hold ArrayList instances in the code here.
		bundle.putSerializable("load_to_netdisc_obj", (Serializable) fileList);
		newIntent.putExtras(bundle);
		startActivity(newIntent);
		// Reset so the next dialog opened from the tools bar uses the checked files again.
		isCopyTo = false;
	}

	@Override
	public void OnPersonFileBTNClick() {
		List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
		if (isCopyTo) {
			fileList = this.fileList;
		} else {
			fileList = getSeleteFiles();
		}
		Intent newIntent = new Intent(mContext, NetDiscActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("receiverId", groupDTO.getGroupId());
		bundle.putInt("load_to_netdisc_from_way", 36);
		bundle.putSerializable("load_to_netdisc_obj", (Serializable) fileList);
		newIntent.putExtras(bundle);
		startActivity(newIntent);
		isCopyTo = false;
	}

	@Override
	public void OnLocalFileBTNClick() {

	}

	@Override
	public void OnChatDiscFileBTNClick() {
		loadToNetDiscActivity();
	}

	/**
	 * Opens NetDiscActivity with only the "load_to_netdisc_from_way" value and no files.
	 */
	private void loadToNetDiscActivity() {
		Intent it = new Intent();
		it.setClass(getBaseContext(), NetDiscActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("load_to_netdisc_from_way", 34);
		it.putExtras(bundle);
		startActivity(it);
	}

	@Override
	public void OnRenameFileBTNClick() {
		// Rename from the more dialog works on the checked files.
		fileList = getSeleteFiles();
		onRenameFile(fileList);
	}

	/**
	 * Renames only when exactly one file is given: two or more show a toast, and none does
	 * nothing. The dialog is prefilled with the name up to its last dot, so "report.final.pdf"
	 * shows "report.final", and the type from Tools.findFileTypeName is added back on confirm. A
	 * name with no dot is shown and sent whole.
	 */
	private void onRenameFile(List<FileNewDTO> filesList) {
		this.fileList = filesList;
		if (fileList.size() >= 2) {
			Tools.toast(getBaseContext(), R.string.select_morethan_multiple);
		} else if (fileList.size() > 0) {
			final FileNewDTO fileNewDTO = fileList.get(0);

			final AlertButtonDialog dialog = new AlertButtonDialog(this,
					getResources().getString(R.string.rename), Boolean.valueOf(true));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);

			String fileName = fileNewDTO.getFileName();
			// 无扩展名时保留完整文件名
			int dotIndex = fileName.lastIndexOf(".");
			if (dotIndex >= 0) {
				fileName = fileName.substring(0, dotIndex);
			}

			editText.setText(fileName);
			CharSequence text = editText.getText();
			// Puts the cursor at the end of the prefilled name.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					String newName = editText.getText().toString();
					if (fileNewDTO.getFileName().lastIndexOf(".") >= 0) {
						newName = newName + "." + Tools.findFileTypeName(fileNewDTO.getFileName());
					}
					// checkForm compares against the full original name, so confirming an
					// unchanged base name is rejected with a toast.
					if (checkForm(fileNewDTO.getFileName(), newName)) {
						FileTools.renameFileOrFolder(GroupFileActivity.this,
								fileNewDTO, newName, GroupFileActivity.this);
					}
					// The keyboard is closed and the dialog cancelled whether or not the rename
					// was sent.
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

	}

	/**
	 * Checks in order: blank or null, unchanged, then Tools.validateFileName; the first failure
	 * shows its toast and returns false. For example "a.txt" renamed to "a.txt" fails as
	 * unchanged, and "   " fails as empty.
	 */
	private boolean checkForm(String originalName, String fileName) {
		boolean isright = false;
		if (fileName == null || fileName.trim().equals("")) {
			Tools.toast(this, R.string.name_not_null);
		} else if (fileName.equals(originalName)) {
			Tools.toast(this, R.string.name_not_change);
		} else if(!Tools.validateFileName(fileName)) {
			Tools.toast(this, R.string.name_illegal);
		} else {
			isright = true;
		}
		return isright;
	}

	@Override
	public void OnCommentBTNClick() {

	}

	/**
	 * Labels the single checked file; two or more show a toast, and none does nothing.
	 */
	@Override
	public void OnLableBTNClick() {
		fileList = getSeleteFiles();
		if (fileList.size() >= 2) {
			Tools.toast(getBaseContext(), R.string.select_morethan_multiple);
		} else if (fileList.size() > 0) {
			final FileNewDTO fileNewDTO = fileList.get(0);
			labelFile(fileNewDTO);
		}

	}

	/**
	 * 标签操作
	 */
	protected void labelFile(FileNewDTO fileDTO) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, LabelListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("label", fileDTO);
		mIntent.putExtras(bundle);
		startActivityForResult(mIntent, 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 500) {
				refreshGroupFiles();
			} else {
				// 处理Fragment 传递回来的消息
				BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_view);
				if (f != null) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		boolean isSuccess = false;
		if (clz != null) {
			Fragment fragment = Fragment.instantiate(getBaseContext(), clz.getName());
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.main_view, fragment).addToBackStack(null)
					.commit();
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	public void backFragment() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void backFragment(int count) {

	}

	@Override
	public void backFragment(Bundle bundle) {

	}

	@Override
	public boolean setSlidingMenuTouchModeAbove(int touchMode) {
		return false;
	}

	@Override
	public void showBottomBar(boolean isNeed) {
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (searchEdit.getText() == null || searchEdit.getText().toString().equals("")) {
			cancelSearchNet();
			searchGroupFileExpandAdapter.groupList.clear();
			input_info = "";
			save_input_info = "";
			searchGroupFileListView.setVisibility(View.GONE);
			searchResultTipsLay.setVisibility(View.GONE);
			searchSpace.setVisibility(View.VISIBLE);
		} else {
			input_info = searchEdit.getText().toString();
			Log.d("onTextChanged", input_info);
			if (!input_info.equals(save_input_info)) {
				save_input_info = input_info;
				searchFiles(input_info);
			}
		}

	}

	private void searchFiles(String input_info) {
		// Searches within the "groupfile" scope of this group.
		searchNetFiles(input_info, "groupfile");
	}

	private void searchNetFiles(String keyword, String searchScope) {

		// Without a group no task starts and entDiskAsyncTask keeps its previous value.
		if (groupDTO != null) {
			entDiskAsyncTask = FileTools.searchFileByKey(keyword, groupDTO.getGroupId(), searchScope, this);
		}
	}

	/**
	 * Cancels the last search task with interruption, unless it was already cancelled.
	 */
	private void cancelSearchNet() {
		if (entDiskAsyncTask != null) {
			if (!entDiskAsyncTask.isCancelled())
				entDiskAsyncTask.cancel(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Used by a row's copy action after isCopyTo is set, so the chosen disk callback receives that
	 * row's file.
	 */
	private void showCopyToAlertUpDialog() {
		String enterpriseFile = mContext.getResources().getString(R.string.enterprise_files);
		String personFile = mContext.getResources().getString(R.string.self_files);
		alertUpDialog = new SelectDiskDialog(mContext);
		if (alertUpDialog.isShowing()) {
			alertUpDialog.dismiss();
		}
		alertUpDialog.setEnterpriseFileBTNClickListener(this);
		alertUpDialog.setPersonFileBTNClickListener(this);
		alertUpDialog.show(enterpriseFile, personFile);
	}

	/**
	 * Inflates the empty-state view with no parent so it can later be attached as the main list's
	 * footer.
	 */
	protected void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_folder);
		empty_title.setText(R.string.no_group_files);
		empty_content.setText(R.string.upload_group_files_show_here);
	}

	/**
	 * A missing adapter counts as empty.
	 */
	private boolean isAdapterEmpty() {
		if (groupFileExpandAdapter == null || groupFileExpandAdapter.isEmpty()) {
			return true;
		}
		return false;
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 结束数据加载view
	 */
	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
	}

	private class TransferObserver extends ContentObserver {
		/**
		 * Checked before each post and starts true.
		 */
		private boolean flag = true;

		public TransferObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (flag) {
				mHandler.postDelayed(new TransferRunnable(), 1000);
			}
		}
	}

	/**
	 * Sends an empty Message to mHandler.
	 */
	private class TransferRunnable implements Runnable {

		@Override
		public void run() {
			Message message = new Message();
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Created on the thread that builds the activity; its handleMessage only passes the message to
	 * the base class.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Draws each group file row and its expandable action bar, and is the main list's listener for
	 * group taps, long presses, the expand arrow and the action bar's buttons.
	 */
	public class GroupFileExpandAdapter extends DiscExpandAdapter<FileNewDTO, SelectMenuBar> implements
			View.OnClickListener, MenuBar.OnMenuClickListener, ExpandableListView.OnGroupClickListener,
			AdapterView.OnItemLongClickListener {
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			// Rows are reused through a view holder stored in the view's tag.
			GroupFileHolder fileHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.enterprisedisc_files_item, null);
				fileHolder = new GroupFileHolder();
				inflaterConvertView(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (GroupFileHolder) convertView.getTag();
			}

			Object object = getGroup(groupPosition);
			FileNewDTO fileDTO = (FileNewDTO) object;

			if (fileDTO != null) {
				fileHolder.name.setText(fileDTO.getFileName());

				// Date and size each end with a comma as parts of one row of details.
				fileHolder.date.setText(DateUtil.dateTimeFormart(fileDTO.getUpdateTime()) + ",");
				fileHolder.size.setText(FileUtil.byteToMG(fileDTO.getFileSize(), FileUtil.FileUnit.Bytes) + ",");

				// 创建人
				if (fileDTO.getCreaterName() != null) {
					fileHolder.creater.setText(fileDTO.getCreaterName());
					fileHolder.creater.setVisibility(View.VISIBLE);
				} else {
					fileHolder.creater.setVisibility(View.GONE);
				}

				final String curItemGuid = fileDTO.getFileGuid();

				// A non-empty thumb path is loaded from the server address plus that path;
				// otherwise the icon for the file's type is used.
				if (fileDTO != null && fileDTO.getThumb() != null && fileDTO.getThumb().length() != 0) {
					// The icon is a ViewGroup, so the loaded image is set as its background rather
					// than as an image.
					ViewAware viewAware = new ViewAware(fileHolder.fileIcon, false) {
						@Override
						protected void setImageDrawableInto(Drawable drawable, View view) {
							if (curItemGuid != null) {
								view.setBackgroundDrawable(drawable);
							}
						}

						@Override
						protected void setImageBitmapInto(Bitmap bitmap, View view) {
							if (curItemGuid != null)
								view.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
					};

					imageLoader.displayImage(new ResourceServer(ServiceURL.getServiceURL()).getServerAddress()
							+ fileDTO.getThumb(), viewAware, options);
				} else {
					fileHolder.fileIcon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(mContext,
							Tools.fileType(fileDTO.getFileName())));

				}

				// The checkbox neither takes clicks nor focus, so a tap reaches onGroupClick,
				// which toggles the selection in multi-select mode.
				fileHolder.checkBox.setClickable(false);
				fileHolder.checkBox.setFocusable(false);

				isItemShowCheckBox(fileHolder, groupPosition);

				// In multi-select mode the row is collapsed so its action bar does not show.
				if (!isShowCheckBox) {

					fileHolder.right_expand.setSelected(isExpanded);
					fileHolder.right_expand.setVisibility(View.VISIBLE);
				} else {
					fileHolder.right_expand.setSelected(false);
					fileHolder.right_expand.setVisibility(View.GONE);
					(mPullRefreshListView.getRefreshableView()).collapseGroup(groupPosition);
				}
			}
			// The position is stored in the tag for onClick to read.
			fileHolder.right_expand.setTag(groupPosition);
			fileHolder.right_expand.setOnClickListener(this);
			fileHolder.right_expand.setVisibility(View.GONE);
			// 选中item，设置背景色
			if (itemMap.getItemSeleted(groupPosition)) {
				convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The child row is inflated on every call and its action bar is tagged with its group
			// position for onMenuClick.
			convertView = getLayoutInflater().inflate(R.layout.expandable_item, null);
			SelectMenuBar childMenu = (SelectMenuBar) getExpandableView(convertView, groupPosition);
			childMenu.setTag(groupPosition);
			childMenu.setOnMenuClickListener(this);
			return convertView;
		}

		/**
		 * Rebuilds the bar with four actions; the ids 266, 260, 262 and 259 given here are the
		 * ones onMenuClick switches on.
		 */
		public View getExpandableView(View convertView, int groupPosition) {
			SelectMenuBar bottomSelectMenuBar = (SelectMenuBar) convertView.findViewById(R.id.expandable);
			bottomSelectMenuBar.removeAllViews();
			bottomSelectMenuBar.addView(new IconIndicator(convertView.getContext(), 266,
					R.layout.indicator, R.drawable.download, R.string.download).getView());
			bottomSelectMenuBar.addView(new IconIndicator(convertView.getContext(), 260, R.layout.indicator,
					R.drawable.rename, R.string.rename).getView());
			bottomSelectMenuBar.addView(new IconIndicator(convertView.getContext(), 262, R.layout.indicator,
					R.drawable.copy, R.string.move_to).getView());
			bottomSelectMenuBar.addView(new IconIndicator(convertView.getContext(), 259, R.layout.indicator,
					R.drawable.delete, R.string.delete).getView());
			return bottomSelectMenuBar;
		}

		protected void inflaterConvertView(GroupFileHolder holder, View convertView) {
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.fileIcon = (ViewGroup) convertView.findViewById(R.id.icon);
			holder.downloadState = (ImageView) convertView.findViewById(R.id.download);
			holder.commentNumber = (TextView) convertView.findViewById(R.id.commentNumber);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.size = (TextView) convertView.findViewById(R.id.item_size);
			holder.item_label_lay = (ViewGroup) convertView.findViewById(R.id.item_label_lay);
			holder.item_label_tv1 = (TextView) convertView.findViewById(R.id.item_label_tv1);
			holder.item_label_tv2 = (TextView) convertView.findViewById(R.id.item_label_tv2);
			holder.item_label_tv3 = (TextView) convertView.findViewById(R.id.item_label_tv3);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.creater = (TextView) convertView.findViewById(R.id.item_creater);
			holder.right_expand = convertView.findViewById(R.id.right_expand);
		}

		/**
		 * Checkboxes show, with itemMap's state, only in multi-select mode.
		 */
		protected void isItemShowCheckBox(GroupFileHolder fileHolder, int groupPosition) {
			if (isShowCheckBox) {
				fileHolder.checkBox.setVisibility(View.VISIBLE);
				fileHolder.checkBox.setChecked(itemMap.getItemSeleted(groupPosition));
			} else {
				fileHolder.checkBox.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_expand:
				int positon = (Integer) v.getTag();
				if (isSearch) {
					int groupCount = searchGroupFileListView.getRefreshableView().getCount();
					for (int i = 0; i < groupCount; i++) {
						if (i != positon) {
							(searchGroupFileListView.getRefreshableView()).collapseGroup(i);
						}
					}

					if (v.isSelected()) {
						(searchGroupFileListView.getRefreshableView()).collapseGroup(positon);
					} else {

						(searchGroupFileListView.getRefreshableView()).expandGroup(positon);
					}

				} else {
					int groupCount = mPullRefreshListView.getRefreshableView().getCount();
					for (int i = 0; i < groupCount; i++) {
						if (i != positon) {
							(mPullRefreshListView.getRefreshableView()).collapseGroup(i);
						}
					}

					if (v.isSelected()) {
						(mPullRefreshListView.getRefreshableView()).collapseGroup(positon);
					} else {

						(mPullRefreshListView.getRefreshableView()).expandGroup(positon);
					}
				}
				break;
			}
		}

		@Override
		public void onMenuClick(int menuIndex, View view) {
			int position = (Integer) ((SelectMenuBar) view.getParent()).getTag();
			FileNewDTO curFile = (FileNewDTO) getGroup(position);
			fileList.clear();
			fileList.add(curFile);
			seletedList.clear();
			seletedList.add(Integer.valueOf(position));
			int id = view.getId();

			switch (id) {
			case 266:
				downloadFiles(fileList);
				break;
			case 260:
				onRenameFile(fileList);
				break;
			case 262:
				// Flags the copy so the disk dialog callbacks use fileList.
				isCopyTo = true;
				showCopyToAlertUpDialog();
				break;
			case 259:
				// The loading dialog is closed when the Delete result reaches onFinsh or onError.
				openLoadingDailog(R.string.deleting, false);
				FileTools.deleteFile(fileList, GroupFileActivity.this);
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			if (!isShowCheckBox) {
				FileTools.openFile(mContext, (FileNewDTO) getGroup(groupPosition), (short) 15);
			} else {
				inverseMultipleChoice(groupPosition);
			}
			return true;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showCheckBox();
			return false;
		}
	}

	/**
	 * Draws search results the same way as the main adapter, with its own row list filled by
	 * onFinsh for searchFile.
	 */
	public class SearchGroupFileExpandAdapter extends GroupFileExpandAdapter {

	}

}
