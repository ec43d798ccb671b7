/*
 * Shows the user's offline-downloaded files as an expandable list built from local transport
 * records, and lets each row be updated, opened in its folder or removed. getData registers a
 * content observer on the transport table and posts a TransferRunnable, which queries the provider
 * and sends the records to mHandler. handleMsg turns each record into a FileNewDTO row whose
 * status code is "finish", "error" or a progress percentage, and loadList replaces the adapter's
 * rows with them. getNetData sends the ids of finished files to the server; onFinsh merges the
 * reply into the rows, marks them "update" or "delete", and starts downloads when an update was
 * requested from a row menu or the toolbar. While isOfflining is set, reloads fetch only the
 * record for offliningId and replace that single row; itemMap and isShowCheckBox hold the
 * multi-select state shared by the title bar, toolbar and adapter.
 */
package com.galveza.android.app.fragments.offline;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.download.WelberenBackgroundDownLoadService;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.CircleProgressBar;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.OfflineFileInfoDTO;
import com.galveza.business.moudle.OfflineFilesDTO;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment is the listener for its own list, title buttons, selection map, toolbar and async
 * file tasks, so every callback works on the shared fields declared below.
 */
public class OfflineFragment extends BaseFragment implements
		SeletedItemMap.SeletedItemMapListener, View.OnClickListener, AsyncTaskListener,
		PullToRefreshBase.OnRefreshListener, FileListToolsBar.Operationlistener,
		SelectMenuBar.OnMenuSelectedChange, ExpandableListView.OnGroupClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Selected group positions. It is reset whenever the rows are reloaded or selection mode is
	 * switched, because a stored position would otherwise point at a different row.
	 */
	protected SeletedItemMap itemMap = new SeletedItemMap(this);
	/**
	 * Positions the last action applied to; onMenuClick replaces it with the single row whose menu
	 * was used.
	 */
	protected List<Integer> seletedList = new ArrayList<Integer>();
	protected List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
	protected PullToRefreshExpandableListView mPullRefreshListView;
	protected FileListToolsBar toolsbar;
	/**
	 * When true, rows show checkboxes, group taps do not open files and getGroupView collapses any
	 * expanded row.
	 */
	protected boolean isShowCheckBox = false;
	protected LayoutInflater inflater;
	protected View bottom_layout;
	protected TextView titlebar_title;
	protected TextView cancel_selected_button;
	protected TextView return_button;
	protected TextView multiple_selected_button;
	protected ToggleButton all_selected_button;
	private View empty_view;
	private ImageView empty_image;
	private TextView empty_title;
	private TextView empty_content;
	private View loading_view;
	/**
	 * Receives loaded records from TransferRunnable. While the fragment is not resumed, only the
	 * latest message is kept in what/obj, so an earlier pending message is overwritten, and
	 * onResume replays it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (OfflineFragment.this.isResumed()) {
				handleMsg(msg.what, msg.obj);
			} else {
				what = msg.what;
				obj = msg.obj;
			}
		}

	};
	private TransportProvider transportProvider;
	/**
	 * Base time of the most recently scheduled reload in getDataChange; it can lie up to 50 ms
	 * ahead of the current time.
	 */
	private long lastTime;
	private Object obj;
	private TransferObserver transferObserver;
	/**
	 * -1 means no message is waiting to be replayed; any other value holds a deferred msg.what.
	 */
	private int what = -1;
	private static final String TAG = "OfflineFragment";
	/**
	 * Set when a single row's update is waiting for the server's offline info; onFinsh clears it
	 * and either downloads curFile or shows a no-update toast.
	 */
	protected boolean isCurUpdate = false;
	/**
	 * Batch counterpart of isCurUpdate, set by onRemindFiles; onFinsh clears it and downloads
	 * every row that needs updating.
	 */
	protected boolean isCurUpdates = false;
	/**
	 * Row last acted on through its expand menu; openFolder also reads its file type to choose the
	 * personal or the enterprise root.
	 */
	private FileNewDTO curFile;
	/**
	 * File id of the row drawn as the active download, 0 for none. getGroupView claims it for the
	 * first downloading row it draws and clears it when that file pauses or finishes.
	 */
	protected long curOffId=0;
	/**
	 * Lets getGroupView restart the active transfer once, the first time that row is drawn with
	 * task status 2.
	 */
	protected boolean isFirst=true;
	/**
	 * When true, reloads fetch only the record for offliningId instead of the three full lists.
	 */
	protected boolean isOfflining=false;
    /**
     * File id whose record is fetched on reloads while isOfflining is set; updateOffileFile
     * assigns it.
     */
    protected long offliningId=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because setEmptyView and the adapter inflate views later; it must be set before
		// initUI runs.
		this.inflater = inflater;
		return inflater.inflate(R.layout.offlinelist, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initUI creates the views and the adapter, getData queues the first load,
		// and change then wires the buttons and toolbar that rely on those views.
		initUI();
		getData();
		change(0);
	}

	protected void getData() {
		transportProvider = new TransportProvider(getContext());
		// getData also runs on pull-to-refresh, so the previous observer is removed first;
		// otherwise observers would pile up and each one would trigger its own reloads.
		if (transferObserver != null)
			getContentResolver().unregisterContentObserver(transferObserver);
		transferObserver = new TransferObserver(getHandler());
		// notifyForDescendants is true, so a change to any URI under the transport URI reaches the
		// observer.
		getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI,
				true, transferObserver);
		// The provider queries run later, when mHandler processes this runnable, and their result
		// comes back as a second message.
		mHandler.post(new TransferRunnable(1));
		getNetData();
	}

	protected void getNetData() {
		// Only finished records are sent to the server, so unfinished and error rows gain no
		// version or deletion info on a plain refresh.
		List<TransportDTO> listDtos=getOfflineFinishList();
		ArrayList<Long> list=new ArrayList<Long>();
		for (int i = 0; i < listDtos.size(); i++) {
			list.add(listDtos.get(i).getFileId());
		}
		getOfflineInfo(list);
	}

	private void getOfflineInfo(ArrayList<Long> list) {
		FileTools.getOfflineInfo(list, this);
	}

	protected void loadBottomToolsBar() {
		if (toolsbar != null)
			toolsbar.load((short) 13);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pending values are copied and the slot is cleared before handling, so a stored
		// message is processed only once.
		if (what != -1) {
			int pendingWhat = what;
			Object pendingObj = obj;
			what = -1;
			obj = null;
			handleMsg(pendingWhat, pendingObj);
		}
	}

	@Override
	public void onDestroy() {
		// Stops reloads from provider changes once the fragment is destroyed.
		if (transferObserver != null & getContentResolver() != null)
			getContentResolver().unregisterContentObserver(transferObserver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void initUI() {
		// 加载空视图
		setEmptyView();
		// 初始化顶部的TextView和Button对象
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setOnGroupClickListener(this);
		// The empty view is a non-selectable footer; loadList removes it or adds it back depending
		// on whether any rows exist.
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view,
				null, false);
		mPullRefreshListView.getRefreshableView().setDivider(
				getResources().getDrawable(R.color.file_divider));
		loading_view = findViewById(R.id.loading_view);
		titlebar_title = (TextView) findViewById(R.id.titleText);
		cancel_selected_button = (TextView) findViewById(R.id.cancel_selected_button);
		cancel_selected_button.setText(R.string.unselect_all);
		multiple_selected_button = (TextView) findViewById(R.id.multiple_selected_button);
		all_selected_button = (ToggleButton) findViewById(R.id.all_selected_button);
		findViewById(R.id.welberen_logo).setVisibility(View.GONE);
		return_button = (TextView) findViewById(R.id.return_button);
		bottom_layout = findViewById(R.id.bottom_layout);
		// Stays visible until loadList or onError hides it.
		loading_view.setVisibility(View.VISIBLE);
		setTitle(R.string.offline_file);
		// The adapter is created once per fragment instance, so its rows survive a rebuild of the
		// view.
		if (adapter == null) {
			adapter = new Adapter();
		}
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		// Removes the default group arrow; each row's right_expand view toggles expansion instead.
		mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				adapter);
		return_button.setOnClickListener(this);

	}

	protected void beginTransport(TransportDTO dto) {
			// Works on the transport record id, not the file id; starting sends control code 1 and
			// pauseTransport sends code 2 for the same id.
			WelberenBackgroundDownLoadService.backgroundDownloadTaskContrl(
					getContext(), dto.getId(), 1);
	}

	protected void pauseTransport(TransportDTO dto) {
			WelberenBackgroundDownLoadService.backgroundDownloadTaskContrl(
					getContext(), dto.getId(), 2);
	}

	protected void cancelReminFile(List<FileNewDTO> files) {
		FileTools.cancelReminFile(files, this);
	}

	/**
	 * Folders open by loading their children. A file marked "update" has already had its guid
	 * replaced by the server's newer guid in onFinsh, so the local record's guid is swapped in to
	 * open the downloaded copy and then restored so that a later update still targets the new
	 * guid.
	 */
	private void openRemindFile(int groupPosition) {
		Object object = getAdapter().getGroup(groupPosition);
		FileNewDTO fileDTO = (FileNewDTO) object;
		if (fileDTO.isFolder()) {
			openRemindFolder(fileDTO);
		} else {
			if(!"update".equals(fileDTO.getStatusCode())){
				openRemindFiles(fileDTO);
			}else{
				TransportDTO transportDTO=transportProvider.getOfflineTransportDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getFileId());
				String older=fileDTO.getFileGuid();
				fileDTO.setFileGuid(transportDTO.getGuid());
				openRemindFiles(fileDTO);
				fileDTO.setFileGuid(older);
			}
		}
	}

	private void openRemindFolder(FileNewDTO fileDTO) {
		FileTools.getChildFilesByFolder(fileDTO, this);
	}

	private void openRemindFiles(FileNewDTO fileDTO) {
			// Passes the adapter's live group list along with the file, not a copy.
			FileTools.openFiles(this, fileDTO, "", (short) 13,
					getGroupFiles());
	}

	private List<FileNewDTO> getGroupFiles() {
		return adapter.groupList;
	}

	protected void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_folder);
		empty_title.setText(R.string.no_offline_files);
	}

	@Override
	public void onItemSeleted() {
		toolsbar.enabledToolsBar(true);
	}

	@Override
	public void noneItemSeleted() {
		toolsbar.enabledToolsBar(false);
	}

	@Override
	public void onClick(View v) {
		// Cancel deliberately falls into the return case, so leaving selection mode also navigates
		// back.
		switch (v.getId()) {
		case R.id.cancel_selected_button:
			enableAllSelectedBtn(false);
			// 不添加break;
		case R.id.return_button:
			backFragment();
			break;
		case R.id.multiple_selected_button:
			enableAllSelectedBtn(true);
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO dto, Operation operation) {
		// Results that arrive after the fragment has left the resumed state, or null results, are
		// dropped.
		if (!this.isResumed() || dto == null)
			return;
		switch (operation) {
		// Result of resolving a file's folder chain, requested by the jump-to-folder menu item.
		case getParentEntFoldersAndSelfByFolder:
			if (dto instanceof FilesDTO) {
				FilesDTO filesDTO = (FilesDTO) dto;
				openFolder(filesDTO);
			}
			break;
		case getOfflineInfo:
			OfflineFilesDTO filesDTO = (OfflineFilesDTO) dto;
			ArrayList<OfflineFileInfoDTO> result = null;
			if (filesDTO != null) {
				result = (ArrayList<OfflineFileInfoDTO>) filesDTO.getFiles();
			}
			boolean isNetUpdate = false;
			ArrayList<FileNewDTO> files = new ArrayList<FileNewDTO>();
			// Each row is compared with every server entry that has the same file id; no merge
			// happens when the reply, the adapter or its rows are missing.
			if (result != null && adapter != null && adapter.groupList != null) {
				for (int i = 0; i < adapter.groupList.size(); i++) {
					for (int j = 0; j < result.size(); j++) {
						if (adapter.groupList.get(i).getFileId() == (long) result
								.get(j).getFileId()) {
							// Fills a missing local version from the server before comparing
							// versions.
							if (adapter.groupList.get(i).getVersion() == null
									&& result.get(j).getVersion() != null) {
								adapter.groupList.get(i).setVersion(
										result.get(j).getVersion());
							}
							// A row needs an update when the server version is newer or the row is
							// already marked "update". For example, local version 3 and server
							// version 5 give the row the server guid, version 5 and status
							// "update", and queue it in files.
							if ((result.get(j).getVersion() != null && adapter.groupList
									.get(i).getVersion() != null
									&& adapter.groupList.get(i).getVersion() < result
											.get(j).getVersion())
									|| "update".equals(adapter.groupList.get(i)
											.getStatusCode())) {
								adapter.groupList.get(i).setFileGuid(
										result.get(j).getGuid());
								adapter.groupList.get(i).setVersion(
										result.get(j).getVersion());
								adapter.groupList.get(i).setStatusCode("update");
								if (result.get(j).getSize() != null) {
									adapter.groupList.get(i).setFileSize(
											result.get(j).getSize());
								}
								if (result.get(j).getUpdateUserName() != null) {
									adapter.groupList.get(i)
											.setUpadteUserName(
													result.get(j)
															.getUpdateUserName());
								}
								isNetUpdate = true;
								// A server entry with deleted == 1 turns the row into "delete" and
								// is not queued for download.
								if (result.get(j).getDeleted() == 1) {
									adapter.groupList.get(i).setStatusCode(
											"delete");
									isNetUpdate = false;
								} else {
									files.add(adapter.groupList.get(i));
								}
								// The matched entry is removed and the scan stops, so each server
								// entry matches at most one row and later rows scan fewer entries.
								result.remove(j);
								break;
							} else {
								// Rows in "error" are queued for retry even when the versions are
								// equal.
								if ("error".equals(adapter.groupList.get(i)
										.getStatusCode())) {
									isNetUpdate = true;
									files.add(adapter.groupList.get(i));
								}
								if (result.get(j).getUpdateUserName() != null) {
									adapter.groupList.get(i)
											.setUpadteUserName(
													result.get(j)
															.getUpdateUserName());
								}
								// Deletion is also applied when the version is not newer.
								if (result.get(j).getDeleted() == 1) {
									adapter.groupList.get(i).setStatusCode(
											"delete");
									result.remove(j);
									break;
								}
							}
						}
					}
				}
				// Single-row request from the row menu: download if anything changed, otherwise
				// tell the user no update is needed.
				if (isCurUpdate) {
					isCurUpdate = false;
					if (isNetUpdate) {
						updateOffileFile(curFile);
					} else {
						Tools.toast(getContext(), R.string.no_need_update);
					}
				} else if (isCurUpdates) {
					// Batch request from the toolbar; only rows collected in files are downloaded.
					isCurUpdates = false;
					if (files.size() > 0) {
						updateOffileFiles(files);
					}
				}
				// Redraws after any merge, with or without a pending request.
				notifyDataSetInvalidated();
			}
			break;
		}
	}

	/**
	 * The reply lists the target first; the last entry is treated as the root and renamed to its
	 * alias. A root entity is appended and the list is reversed, so [C, B, A] becomes [root, A',
	 * B, C], ordered from root to target.
	 */
	protected void openFolder(FilesDTO folders) {
		try {
			ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
			for (int i = 0; i < folders.getFiles().size(); i++) {
				FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(
						i);
				String folderName = entFolderDTO.getFileName();
				// 将企业云看成根目录，如果它已经设置了别名，则返回这个别名
				if (i == (folders.getFiles().size() - 1)) {
					folderName = WelberenTools.getRootNameAlias(getContext(),
							folderName);
					entFolderDTO.setFileName(folderName);
				}
				RouteEntity routeEntity = new RouteEntity(folderName,
						entFolderDTO);
				list.add(routeEntity);
			}
			boolean isPerDisk=false;
			// 下面这个新的RouteEntity放入list的目的是：为了保持MainActivity中的route栈中能够包含根目录
			RouteEntity routeEntity;
			// A file type of "onlinedisk" routes to the personal root; every other type routes to
			// the enterprise root.
			if(curFile!=null&&"onlinedisk".equals(curFile.getFileType())){
				isPerDisk=true;
				routeEntity = new RouteEntity(
					    getString(R.string.self_files),
					    WelberenTools.getPrivateRootFolderDTO(getContext()));
			}else{
				 routeEntity = new RouteEntity(
						    getString(R.string.enterprise_files),
						    WelberenTools.getEntRootFolderDTO(getContext()));
			}
			list.add(routeEntity);
			Collections.reverse(list);
			Intent it = new Intent(getActivity(), MainActivity.class);
			if(isPerDisk){
				// The route list travels through the shared SaveRouteData map under a fixed key,
				// and the intent carries only the command and the tab name.
				SaveRouteData.getInstance().getMap()
				.put("personal_main_data_list", list);
				it.putExtra("cmd", 6);
				it.putExtra("show_disc_tab", "tab_personal_disc");
			}else{
				SaveRouteData.getInstance().getMap()
				.put("enterprise_main_data_list", list);
				it.putExtra("cmd", 5);
				it.putExtra("show_disc_tab", "tab_enterprise_dis");
			}
			getActivity().startActivity(it);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
	}

	/**
	 * Both the group and the child lists are cleared before the list is redrawn.
	 */
	protected void clearAdapterData() {
		if (((DiscExpandAdapter) getAdapter()).groupList != null)
			((DiscExpandAdapter) getAdapter()).groupList.clear();

		if (((DiscExpandAdapter) getAdapter()).childList != null)
			((DiscExpandAdapter) getAdapter()).childList.clear();

		notifyDataSetInvalidated();
	}

	protected void notifyDataSetInvalidated() {
		adapter.notifyDataSetChanged();
	}

	protected BaseExpandableListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Replaces the row that has the same file id by removing it and appending the new one, so the
	 * row moves to the end: ids [7, 9, 4] with 9 updated become [7, 4, 9]. If no id matches,
	 * nothing is added.
	 */
	private void loadFile(FileNewDTO fileNewDTO) {
		if (!this.isResumed())
			return;
		for (int i = 0; i < adapter.groupList.size(); i++) {
			if (adapter.groupList.get(i).getFileId() == fileNewDTO.getFileId()) {
				adapter.groupList.remove(i);
				adapter.groupList.add(fileNewDTO);
				break;
			}
		}
		notifyDataSetInvalidated();
		mPullRefreshListView.onRefreshComplete();
	}

	private void loadList(NewFolderAndFileDTO entFolderAndFileDTO) {
		if (!this.isResumed())
			return;
		// 重置选中了的项目
		itemMap.reset();
		cancelSeleteAll();
		// 刷新之前清空数据
		clearAdapterData();

		// Files go in before folders; handleMsg fills only the file list.
		if (entFolderAndFileDTO.getFileList() != null)
			adapter.groupList.addAll(entFolderAndFileDTO.getFileList());

		if (entFolderAndFileDTO.getForderList() != null)
			adapter.groupList.addAll(entFolderAndFileDTO.getForderList());
		loading_view.setVisibility(View.GONE);
		// 判断是否有数据
		if (adapter.isEmpty()) {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(
						empty_view, null, false);
			}
			enableAllSelectedBtn(false);
			multiple_selected_button.setVisibility(View.GONE);
		} else {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0)
				mPullRefreshListView.getRefreshableView().removeFooterView(
						empty_view);
			// 不是全选状态 避免全选后刷新导致全选按钮显示
			if (!(cancel_selected_button.getVisibility() == View.VISIBLE)) {
				multiple_selected_button.setVisibility(View.VISIBLE);
			}
		}

		notifyDataSetInvalidated();
		mPullRefreshListView.onRefreshComplete();
	}

	protected void cancelSeleteAll() {
		if (toolsbar.isSelete) {
		}
	}

	@Override
	public void onError(BaseDTO dto, Operation operation) {
		// Toasts the error; a getRemindList error still loads whatever list the reply carries. The
		// loading view and the refresh spinner are cleared even when the fragment is not resumed.
		if (this.isResumed()) {
			Tools.toast(getContext(),ErrorCenter.WelberenError.getErrorToast(dto.getError()));
			switch (operation) {
			case getRemindList:
				itemMap.reset();
				cancelSeleteAll();
				if (dto != null && dto instanceof NewFolderAndFileDTO)
					loadList((NewFolderAndFileDTO) dto);
				break;
			}
		}
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads everything: it re-registers the observer, reloads the local
		// records and repeats the server query.
		getData();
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
		// Batch update: collects the file ids of the selected rows and sets isCurUpdates so
		// onFinsh downloads those that need it. Selection mode is then left; the positions were
		// already copied, so the reset in hideCheckBox does not lose them.
		seletedList = itemMap.getSeleted();
		ArrayList<Long> list = new ArrayList<Long>();
		for (int i = 0; i < seletedList.size(); i++) {
			FileNewDTO fileNewDTO = (FileNewDTO) adapter.getGroup(seletedList
					.get(i));
			list.add((long) fileNewDTO.getFileId());
		}
		isCurUpdates = true;
		getOfflineInfo(list);
		hideCheckBox();
	}

	protected void updateOffileFiles(ArrayList<FileNewDTO> fileNewDTOs) {
	   // Batch downloads go through FileTools; a single download goes through WelberenTools and
	   // records its id in offliningId.
	   FileTools.downOfflineFiles(getContext(), fileNewDTOs);
	}
	
	protected void updateOffileFile(FileNewDTO file) {
		   // offliningId is what getOfflineFile queries while isOfflining is set.
		   offliningId=file.getFileId();
		   WelberenTools.downLoadOfflineFile(getContext(), file);
	}

	protected void hideCheckBox() {
		itemMap.reset();
		isShowCheckBox = false;
		isShowCheckboxUI(isShowCheckBox);
		notifyDataSetInvalidated();
	}

	/**
	 * Switches only the title bar widgets; unlike enableAllSelectedBtn it leaves itemMap and
	 * isShowCheckBox unchanged.
	 */
	protected void isShowCheckboxUI(boolean flag) {
		if (flag) {
			return_button.setVisibility(View.GONE);
			cancel_selected_button.setVisibility(View.VISIBLE);
			cancel_selected_button.setText(R.string.unselect_all);
			multiple_selected_button.setVisibility(View.GONE);
			all_selected_button.setVisibility(View.VISIBLE);
			setTitle(String.format(
					getResources().getString(R.string.select_checkbox), "0"));
		} else {
			return_button.setVisibility(View.VISIBLE);
			multiple_selected_button.setVisibility(View.VISIBLE);
			all_selected_button.setVisibility(View.GONE);
			cancel_selected_button.setVisibility(View.GONE);
			all_selected_button.setChecked(false);
			setTitle(R.string.offline_file);
		}
	}

	@Override
	public void onRestorationFiles() {

	}

	@Override
	public void onCompletelyRemoveFiles() {

	}

	@Override
	public void onMenuSelectedChange(int index, View view) {

	}

	@Override
	public void onItemSeletedChange() {
		// The title shows the selected count, and the select-all toggle is checked exactly when
		// every group is selected, for example 3 of 3.
		int size = itemMap.getSize();
		// 设置标题
		setTitle(String.format(
				getResources().getString(R.string.select_checkbox), size));
		// 全部选中按钮选中状态设置
		if (itemMap.getSize() == adapter.getGroupCount())
			all_selected_button.setChecked(true);
		else
			all_selected_button.setChecked(false);
	}

	@Override
	public void onSeleteAllFiles(boolean allSelected) {

	}

	@Override
	public void onMoveFile() {

	}

	@Override
	public void onCopy2OTHER() {

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returns true in every case, so a tap never expands a group; expansion happens only
		// through right_expand. In selection mode a tap does nothing here.
		if (!isShowCheckBox && getAdapter() != null) {
			openRemindFile(groupPosition);
		}
		return true;
	}

	private Adapter adapter;

	@Override
	public void change(int index) {
		enableAllSelectedBtn(false);
		itemMap.reset();
		itemMap.setListener(this);
		all_selected_button.setOnCheckedChangeListener(this);
		cancel_selected_button.setOnClickListener(this);
		multiple_selected_button.setOnClickListener(this);
		if (adapter.getGroupCount() == 0) {
			multiple_selected_button.setVisibility(View.GONE);
		}
		toolsbar = new FileListToolsBar(getActivity(),
				(MenuBar) getActivity().findViewById(R.id.bottom_toolsBar),
				this);
		loadBottomToolsBar();
	}

	/**
	 * Both branches reset itemMap, so entering or leaving selection mode always starts with
	 * nothing selected.
	 */
	protected void enableAllSelectedBtn(boolean enable) {
		if (enable) {// 显示全选按钮
			multiple_selected_button.setVisibility(View.GONE);
			return_button.setVisibility(View.GONE);
			cancel_selected_button.setVisibility(View.VISIBLE);
			all_selected_button.setVisibility(View.VISIBLE);
			setTitle(String.format(
					getResources().getString(R.string.select_checkbox), 0));
			isShowCheckBox = true;
			itemMap.reset();
			notifyDataSetInvalidated();
		} else {// 隐藏全选按钮
			multiple_selected_button.setVisibility(View.VISIBLE);
			return_button.setVisibility(View.VISIBLE);
			cancel_selected_button.setVisibility(View.GONE);
			all_selected_button.setVisibility(View.GONE);
			all_selected_button.setChecked(false);
			showTitle();
			isShowCheckBox = false;
			itemMap.reset();
			notifyDataSetInvalidated();
		}
	}

	protected void setTitle(int id) {
		titlebar_title.setText(id);
	}

	/**
	 * type becomes msg.what; it must not be -1, because mHandler and onResume read -1 as no
	 * pending message.
	 */
	private class TransferRunnable implements Runnable {

		private int type;

		public TransferRunnable(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			Message m = new Message();
			Object[] arr = new Object[3];
			// Layout of the array: [finished, unfinished, error] lists normally, or only the
			// single record at index 0 while isOfflining is set; handleMsg reads it back using the
			// same flag.
			if(!isOfflining){
				arr[0] = getOfflineFinishList();
				arr[1] = getOfflineUnfinishList();
				arr[2] = getOfflineErrorList();
			}else{
				arr[0]=getOfflineFile();
			}
			m.obj = arr;
			m.what = type;
			mHandler.sendMessage(m);
		}

	}

	class TransferObserver extends ContentObserver {
		private boolean flag = true;

		public TransferObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Every change is forwarded to the throttle in getDataChange rather than reloading at
			// once.
			if (flag)
				getDataChange();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isPressed filters out the setChecked calls made in code by onItemSeletedChange and
		// enableAllSelectedBtn; without it, those calls would select or clear every row.
		if (buttonView.isPressed()) {
			if (isChecked) {
				// Selects positions from 0 up to the group count.
				itemMap.seleteAll(0, adapter.getGroupCount());
			} else {
				itemMap.unSeleteAll();
			}
			notifyDataSetInvalidated();
			int size = itemMap.getSize();
			setTitle(String.format(
					getResources().getString(R.string.select_checkbox), size));
		}
	}

	protected void setTitle(String title) {
		titlebar_title.setText(title);
	}

	@Override
	public void onDeleteLabels() {

	}

	// //////////////////////////////////////////////////////////内部类
	private class Adapter extends
			DiscExpandAdapter<FileNewDTO, SelectMenuBar> implements
			MenuBar.OnMenuClickListener, SelectMenuBar.OnMenuSelectedChange,
			View.OnClickListener {

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The child view is rebuilt on every call, and its menu is tagged with the group
			// position so onMenuClick can find the row.
			View v = inflater.inflate(R.layout.expandable_item, null);
			SelectMenuBar childMenu = (SelectMenuBar) getExpandableView(v);
			childMenu.setTag(groupPosition);
			childMenu.setOnMenuClickListener(this);
			childMenu.setOnMenuSelected(this);
			return v;
		}

		@Override
		public void onMenuSelectedChange(int index, View view) {

		}

		/**
		 * 获得动画需要的view
		 * 
		 * @param parent
		 * @return
		 */
		public View getExpandableView(View parent) {
			// 更新、跳转到文件夹、删除
			SelectMenuBar bottomSelectMenuBar = (SelectMenuBar) parent
					.findViewById(R.id.expandable);
			// Cleared first so the menu holds exactly three items in the order update, jump,
			// delete, which are indexes 0, 1 and 2 in onMenuClick.
			bottomSelectMenuBar.removeAllViews();
			bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(),
					R.layout.indicator, R.drawable.offline_update,
					R.string.update).getView());
			bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(),
					R.layout.indicator, R.drawable.offline_jump,
					R.string.jump_folder).getView());
			bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(),
					R.layout.indicator, R.drawable.offline_delete,
					R.string.delete).getView());
			return bottomSelectMenuBar;
		}

		@Override
		public void onMenuClick(int menuIndex, View view) {
			// The clicked indicator must be a direct child of the SelectMenuBar, whose tag holds
			// the group position.
			int position = (Integer) ((SelectMenuBar) view.getParent())
					.getTag();
			curFile = (FileNewDTO) getGroup(position);

			seletedList.clear();
			seletedList.add(position);
			switch (menuIndex) {
			case 0:
				ArrayList<Long> list = new ArrayList<Long>();
				list.add((long) curFile.getFileId());
				// A row already marked "update" downloads at once; any other row first asks the
				// server for offline info and lets onFinsh decide.
				if (!"update".equals(curFile.getStatusCode())) {
					isCurUpdate = true;
					getOfflineInfo(list);
				} else {
					updateOffileFile(curFile);
				}
				break;
			case 1:
				// The folder chain arrives later in onFinsh, which calls openFolder.
				FileTools.getChildFilesByFile(curFile, OfflineFragment.this);
				break;
			case 2:
				// Only the transport record is deleted here; the row leaves the list when a later
				// reload no longer finds that record.
				transportProvider.deleteOfflineTransport(curFile.getFileId());
				break;
			default:
				break;
			}
		}

		/**
		 * Looks up every row view once, so a recycled convertView reuses the holder stored in its
		 * tag.
		 */
		protected void findFileItemElement(FileViewHolder fileHolder,
				View convertView) {
			fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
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
			fileHolder.right_expand = (View) convertView
					.findViewById(R.id.right_expand);
			fileHolder.update_status = (ImageView) convertView
					.findViewById(R.id.update_status);
			fileHolder.item_status = (TextView) convertView
					.findViewById(R.id.item_status);
			fileHolder.item_modifier = (TextView) convertView
					.findViewById(R.id.item_modifier);
			fileHolder.item_label_lay = convertView
					.findViewById(R.id.item_label_lay);
			fileHolder.circle_progress_bar = (CircleProgressBar) convertView
					.findViewById(R.id.circle_progress_bar);
			fileHolder.status = (ImageView) convertView
					.findViewById(R.id.status);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			FileViewHolder fileHolder;
			// Standard view recycling: inflate and cache a holder only when there is no view to
			// reuse.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.offline_files_item, null);
				fileHolder = new FileViewHolder();
				findFileItemElement(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
			Object object = getGroup(groupPosition);
			boolean isUpdate=false;
			if (object instanceof FileNewDTO) {
				FileNewDTO entFileDTO = (FileNewDTO) object;
				if (!entFileDTO.isFolder()) {
					if(entFileDTO!=null){
					fileHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(),Tools.fileType(entFileDTO.getFileName())));
					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					fileHolder.size.setVisibility(View.VISIBLE);
					fileHolder.name.setText(entFileDTO.getFileName());
					if("onlinedisk".equals(entFileDTO.getFileType())){
						fileHolder.item_modifier
						.setText(R.string.self_files);
					}else{
					String updateName = entFileDTO.getUpadteUserName();
					if (updateName == null) {
						updateName = entFileDTO.getCreaterName();
					}
					if(updateName==null){
						updateName = entFileDTO.getCreateName();
					}
					if (updateName != null) {
						fileHolder.item_modifier
								.setText(String
										.format(getString(R.string.modifier),
												updateName));
					}
				   }
					fileHolder.date.setText(DateUtil
							.dateTimeFormart(entFileDTO.getUpdateTime()) + ",");
					fileHolder.size.setText(FileUtil.byteToMG(
							entFileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
					// The status code chooses the look: "delete", "update", "error" and "finish"
					// are fixed states; any other value is a progress percentage from handleMsg or
					// convertData.
					if("delete".equals(entFileDTO.getStatusCode())){
						fileHolder.right_expand.setVisibility(View.VISIBLE);
						fileHolder.circle_progress_bar.setVisibility(View.GONE);
						fileHolder.update_status.setBackgroundResource(R.drawable.update4);
						fileHolder.item_status.setText(R.string.update_error);
						fileHolder.item_status.setTextColor(getResources().getColor(R.color.update_fail));
						fileHolder.status.setVisibility(View.GONE);
					}else if("update".equals(entFileDTO.getStatusCode())){
						fileHolder.right_expand.setVisibility(View.VISIBLE);
						fileHolder.circle_progress_bar.setVisibility(View.GONE);
						fileHolder.update_status.setBackgroundResource(R.drawable.update3);
						fileHolder.item_status.setText(R.string.update_warning);
						fileHolder.item_status.setTextColor(getResources().getColor(R.color.update_warning));
						fileHolder.status.setVisibility(View.GONE);
					}else if("error".equals(entFileDTO.getStatusCode())){
						fileHolder.right_expand.setVisibility(View.VISIBLE);
						fileHolder.circle_progress_bar.setVisibility(View.GONE);
						fileHolder.update_status.setBackgroundResource(R.drawable.update4);
						fileHolder.item_status.setText(R.string.update_fail);
						fileHolder.item_status.setTextColor(getResources().getColor(R.color.update_fail));
						fileHolder.status.setVisibility(View.GONE);
					} else if("finish".equals(entFileDTO.getStatusCode())){
						fileHolder.right_expand.setVisibility(View.VISIBLE);
						fileHolder.circle_progress_bar.setVisibility(View.GONE);
						fileHolder.update_status.setBackgroundResource(R.drawable.update2);
						fileHolder.item_status.setText(R.string.update_finish);
						fileHolder.item_status.setTextColor(getResources().getColor(R.color.update_finish));
						fileHolder.status.setVisibility(View.GONE);
						// When the active download reaches "finish", the active id and offline
						// mode are cleared and a full reload runs.
						if(curOffId==entFileDTO.getFileId()){
							curOffId=0;
							isOfflining=false;
							onRefresh();
						}
					} else{
						fileHolder.right_expand.setVisibility(View.GONE);
						if(curOffId==entFileDTO.getFileId()){
							// Progress text reads, for example, the updating label followed by "
							// 40%" for the active file and the waiting label for the others.
							fileHolder.item_status.setText(getResources().getString(R.string.updating)+" "+entFileDTO.getStatusCode()+"%");
						}else{
							fileHolder.item_status.setText(getResources().getString(R.string.update_waiting)+" "+entFileDTO.getStatusCode()+"%");
						}
						fileHolder.item_status.setTextColor(getResources().getColor(R.color.update));
						fileHolder.update_status.setBackgroundResource(R.drawable.update1);	
						// getData holds the transfer task status that handleMsg or convertData set
						// for unfinished rows.
						long taskStatus=(Long)entFileDTO.getData();
						fileHolder.status.setVisibility(View.VISIBLE);
						// Task status 4 shows a play icon and the pause text; if this file was
						// active, the active id is released.
						if(4==taskStatus){//暂停
							fileHolder.status.setImageResource(R.drawable.play);
							if(curOffId==entFileDTO.getFileId())
							curOffId=0;
							fileHolder.item_status.setText(R.string.update_pause);		
						}else{//后台下载
							fileHolder.status.setImageResource(R.drawable.stop);
							// While another file is active, this row shows the wait icon.
							// Otherwise it becomes active: with rows A and B both downloading and
							// curOffId 0, A is drawn and claims the id, and B is then drawn with
							// the wait icon.
							if(curOffId>0&&curOffId!=entFileDTO.getFileId()){
								fileHolder.status.setImageResource(R.drawable.wait);
							}else{
							// The first time the active file is drawn with task status 2, its
							// transfer is started again once through beginTransport.
							if(curOffId==entFileDTO.getFileId()&&2==taskStatus&&isFirst){
							   isFirst=false; 
                               TransportDTO transportDTO=transportProvider.getOfflineTransportDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), curOffId);
							   beginTransport(transportDTO);
							}
							curOffId = entFileDTO.getFileId();
							}		
						}
						// The status icon carries the file id so onClick can look up the transport
						// record.
						fileHolder.status.setTag(entFileDTO.getFileId());
						fileHolder.status.setOnClickListener(this);
						// Tells isItemShowCheckBox to keep the expand arrow hidden for rows still
						// in progress.
						isUpdate=true;
					}
					fileHolder.checkBox.setTag(groupPosition);
					// The listener is detached before setChecked so that binding a recycled row
					// does not write its checked state into itemMap for this position.
					fileHolder.checkBox.setOnCheckedChangeListener(null);
					if (itemMap.getSeleted(groupPosition)) {
						fileHolder.checkBox.setChecked(true);
					} else {
						fileHolder.checkBox.setChecked(false);
					}
					fileHolder.checkBox
							.setOnCheckedChangeListener(itemCheckedChangeListener);
					if (itemMap.getSeleted(groupPosition)) {
						convertView
								.setBackgroundResource(R.drawable.colleague_box_selected_click);
					} else {
						convertView
								.setBackgroundResource(R.drawable.colleague_box);
					}
				}
				}
			}
			isItemShowCheckBox(fileHolder, groupPosition,isUpdate);
			if (!isShowCheckBox) {
				fileHolder.right_expand.setSelected(isExpanded);
			} else {
				fileHolder.right_expand.setSelected(false);
				// In selection mode the row is collapsed so no row menu stays open.
				mPullRefreshListView.getRefreshableView().collapseGroup(
						groupPosition);
			}
			fileHolder.right_expand.setTag(groupPosition);
			fileHolder.right_expand.setOnClickListener(this);

			if (itemMap.getSeleted(groupPosition)) {
				convertView
						.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		/**
		 * 设置checkbox是否可见
		 * 
		 * @param remindListHolder
		 * @param groupPosition
		 * @param isUpdate
		 */
		protected void isItemShowCheckBox(FileViewHolder remindListHolder,
				int groupPosition,boolean isUpdate) {
			// In selection mode the expand arrow is hidden and the checkbox reflects itemMap;
			// otherwise the arrow shows only for rows that are not in progress.
			if (isShowCheckBox) {
				remindListHolder.right_expand.setVisibility(View.GONE);
				remindListHolder.checkBox.setVisibility(View.VISIBLE);
				remindListHolder.checkBox.setTag(groupPosition);
				if (itemMap.getSeleted(groupPosition)) {
					remindListHolder.checkBox.setChecked(true);
				} else {
					remindListHolder.checkBox.setChecked(false);
				}
				remindListHolder.checkBox
						.setOnCheckedChangeListener(itemCheckedChangeListener);
			} else {
				remindListHolder.checkBox.setVisibility(View.GONE);
				if(!isUpdate)
				remindListHolder.right_expand.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_expand:
				// Accordion behaviour: every other group is collapsed, then this one is toggled
				// according to the selected state that getGroupView set from isExpanded.
				int posiont = (Integer) v.getTag();
				int groupCount = mPullRefreshListView.getRefreshableView()
						.getCount();
				for (int i = 0; i < groupCount; i++) {
					if (i != posiont) {
						mPullRefreshListView.getRefreshableView()
								.collapseGroup(i);
					}
				}
				// 扩展
				if (v.isSelected())
					mPullRefreshListView.getRefreshableView().collapseGroup(
							posiont);
				else
					mPullRefreshListView.getRefreshableView().expandGroup(
							posiont);
				break;
			case R.id.status:
				long fileId=(Long)v.getTag();
				TransportDTO dto=transportProvider.getOfflineTransportDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),  fileId);
				if(dto!=null){
				// Task status 4 or 6 starts the transfer and 3 or 2 pauses it; other states and a
				// missing record do nothing but redraw.
				if(dto.getTaskStatus()==4||dto.getTaskStatus()==6){//开始
					beginTransport(dto);
				}else if(dto.getTaskStatus()==3||dto.getTaskStatus()==2){
					pauseTransport(dto);
				}
				}
				notifyDataSetInvalidated();
				break;
			}
		}
	}

	// ///////////////////////////////////////////////////////////内部类
	private class FileViewHolder {
		private ViewGroup icon;
		private TextView name;
		private TextView date;
		private TextView size;
		private ImageView favorite;
		private View right_expand;
		private TextView item_modifier;
		private CheckBox checkBox;
		private LinearLayout dateSizeLayout;
		private TextView item_status;
		private ImageView update_status;
		private View item_label_lay;
		private CircleProgressBar circle_progress_bar;
		private ImageView status;
	}

	/**
	 * If every row was selected, any change unchecks that position and clears the select-all flag:
	 * with 3 rows all selected, unchecking row 1 stores (1, false). Otherwise the new state is
	 * stored, and the flag is set once the count reaches the group count.
	 */
	private CompoundButton.OnCheckedChangeListener itemCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			if (itemMap.isSeleteAll) {
				itemMap.put(position, false);
				// 取消全选的形式下，只有一种情况。就是全选后再取消全选，其他情况无可能。
				itemMap.isSeleteAll = false;
			} else {
				itemMap.put(position, isChecked);
				if (itemMap.getSize() == adapter.getGroupCount()) {
					itemMap.isSeleteAll = true;
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	protected void showTitle() {
		titlebar_title.setText(R.string.offline_file);
	}

	@Override
	public void onDelete() {
		// Deletes the transport record of each selected row; selection mode and itemMap are left
		// unchanged.
		seletedList = itemMap.getSeleted();
		for (int i = 0; i < seletedList.size(); i++) {
			FileNewDTO fileDto = (FileNewDTO) getAdapter().getGroup(seletedList.get(i));
			transportProvider.deleteOfflineTransport(fileDto.getFileId());
		}
	}
    /**
     * 文件信息变化
     */
	private void getDataChange(){
    // Throttles content changes to at most one reload per 50 ms. For example, changes at 0, 30 and
    // 40 ms schedule reloads at about 10 and 60 ms, and a change that arrives before a pending
    // reload runs is covered by that reload.
    long now = System.currentTimeMillis();
    // The lastTime base can lie up to 50 ms in the future, so the difference can be negative; any
    // change less than 10 ms after the base is dropped.
    if (now - lastTime >= 50) {
			lastTime = now;
			mHandler.postDelayed(new TransferRunnable(1), 10);
		} else if (now - lastTime >= 10) {
			lastTime += 50;
			mHandler.postDelayed(new TransferRunnable(1), lastTime - now + 10);
		}
	}

	private void handleMsg(int what, Object obj) {
		Object[] arr = (Object[]) obj;
		if(!isOfflining){
			NewFolderAndFileDTO newFolderAndFileDTO=new NewFolderAndFileDTO();
			// Rows are ordered unfinished, then error, then finished, each group in reverse
			// provider order because of convertData.
			newFolderAndFileDTO.getFileList().addAll(convertData((List<TransportDTO>)arr[1],"unFinish"));
			newFolderAndFileDTO.getFileList().addAll(convertData((List<TransportDTO>)arr[2],"error"));
			newFolderAndFileDTO.getFileList().addAll(convertData((List<TransportDTO>)arr[0],"finish"));
			loadList(newFolderAndFileDTO);
		}else{
			// Offline mode handles one record and replaces only its row through loadFile.
			TransportDTO tranDto=(TransportDTO) arr[0] ;
			if(tranDto!=null){
				FileNewDTO fileNewDTO =	JSON.fromJsonAsObject(tranDto.getDto(), FileNewDTO.class);
				if("unFinish".equals(tranDto.getStatus())){
					if(tranDto.getSsize()!=0){
						// The percentage is fsize*100/ssize; for example, fsize 250 and ssize 1000
						// give "25".
						fileNewDTO.setStatusCode(String.valueOf(tranDto.getFsize()*100/tranDto.getSsize()));
					}else{
						// A zero total size shows "0" instead of dividing by zero.
						fileNewDTO.setStatusCode("0");	
					}
					fileNewDTO.setData(tranDto.getTaskStatus());
				}else{
					// Any other status string is used verbatim as the status code.
					fileNewDTO.setStatusCode(tranDto.getStatus());
				}
				loadFile(fileNewDTO);
			}
		}
	}

	/**
	 * Walks backwards, so the output reverses the provider's order. Each record's JSON dto becomes
	 * a row; unfinished records get a percentage and their task status, the others get the given
	 * status string.
	 */
	private List<FileNewDTO> convertData(List<TransportDTO> offFiles,String status) {
		List<FileNewDTO> fileNewDTOs = new ArrayList<FileNewDTO>(); 
			for (int i = offFiles.size() - 1; i >= 0 ; i--) {
				FileNewDTO fileNewDTO =	JSON.fromJsonAsObject(offFiles.get(i).getDto(), FileNewDTO.class);
				if("unFinish".equals(status)){
				if(offFiles.get(i).getSsize()!=0){
					fileNewDTO.setStatusCode(String.valueOf(offFiles.get(i).getFsize()*100/offFiles.get(i).getSsize()));
				}else{
					fileNewDTO.setStatusCode("0");	
				}
				fileNewDTO.setData(offFiles.get(i).getTaskStatus());
				}else{
				   fileNewDTO.setStatusCode(status);	
				}
				fileNewDTOs.add(fileNewDTO);
			}
		return fileNewDTOs;
	}

	private TransportDTO  getOfflineFile(){
			// Looks up the record for offliningId in the current enterprise and user.
			return transportProvider.getOfflineTransportDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), offliningId);
	}
	
	private List<TransportDTO> getOfflineFinishList() {
		// The three list queries differ only in the status string; the enterprise and user ids
		// come from UserPreferences, and the null and 1L arguments are passed through unchanged.
		return transportProvider.getOfflineDownloadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),null,  1L,"finish");
	}
	
	private List<TransportDTO> getOfflineUnfinishList() {
		return transportProvider.getOfflineDownloadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),null,  1L,"unFinish");
    }

	private List<TransportDTO> getOfflineErrorList() {
		return transportProvider.getOfflineDownloadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),null,  1L,"error");
	}

	private void isNetFileDelete(){
		
	}
	@Override
	public void onOffileFiles() {
		
	}

	@Override
	public void onSharePer() {
		
	}
}
