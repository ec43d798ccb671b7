/*
 * Shows a paged, pull-to-refresh list of file activity records, each giving a user, an operation
 * and a file or folder. An async task fetches each page of maxResults records starting at
 * skipResults and reports back through onFinsh or onError. A page at offset 0 replaces the
 * adapter's list and adds or removes an empty-state footer. A later page is appended, or, when it
 * comes back empty, the footer shows end-of-list text. onLastItemVisible raises skipResults by one
 * page and fetches again, guarded by isFreash. Tapping a row looks the file up by id: the result
 * either opens the file or leads, through a FilesDTO parent chain, to jumpToLocation, which opens
 * the main activity at that folder.
 */
package com.galveza.android.app.fragments.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.msg.SysMsgsDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.EntDiskHistoryAsyncTask;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileDynamicDTO;
import com.galveza.business.moudle.FileDynamicsDTO;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FileOperationType;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class RemindStateUpdateFragment extends MyRemindFragment implements PullToRefreshBase.OnRefreshListener,
		AsyncTaskListener, PullToRefreshBase.OnLastItemVisibleListener {
	private final static String TAG = "UpdateListFragment";
	protected PullToRefreshListView mPullRefreshListView;
	protected ProgressBar pull_to_refresh_progress;
	protected TextView pull_to_refresh_text;
	protected ImageView empty_image;
	protected TextView empty_title;
	protected View load_footview;
	protected TextView multiple_selected_button;
	protected TextView upload_error_message_text;
	protected View empty_view;
	protected LayoutInflater inflater;
	/**
	 * Offset of the next page request. 0 means a fresh load whose result replaces the list; any
	 * other value means the result is appended. onRefresh and change reset it to 0, and
	 * onLastItemVisible raises it by maxResults.
	 */
	protected int skipResults;
	/**
	 * Page size sent with every request; with skipResults at 40, items 40 to 59 are asked for.
	 */
	protected int maxResults = 20;
	protected SeletedItemMap itemMap = new SeletedItemMap(this);
	private Adapter adapter;
	/**
	 * Set when a row is tapped or when initUI finds an adapter already built; a non-empty page in
	 * onFinsh sets it back to false.
	 */
	protected boolean isBack = false;
	/**
	 * Paging guard: onLastItemVisible starts work only while this is false and then sets it to
	 * true. onFinsh for the record list sets it to false; onError sets it to true.
	 */
	protected boolean isFreash = false;
	protected SelectMenuBar bottomSelectMenuBar;
	protected View loading_view;
	private FileDynamicDTO entDiskHistoryDTO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Kept for inflating the footer, the empty view and the rows later. The layout is inflated
		// without a parent, so its root's layout params are not applied.
		this.inflater = inflater;
		return inflater.inflate(R.layout.update_list, null);
	}

	@Override
	public void onResume() {
		// getParentFragment gives null when this fragment is not nested. The title is shown again
		// here because loadFragment hides it when it pushes another fragment.
		if (getThisParent() != null) {
			getThisParent().isShowTitle(true);
		}
		super.onResume();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setAdapter dereferences mPullRefreshListView and load_footview, both of which are
		// assigned in initUI.
		setAdapter();
		skipResults = 0;
	}

	/**
	 * Hides the list behind the loading view; stopLoading undoes this once a result or an error
	 * arrives.
	 */
	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	@Override
	protected void getData() {
		// Remind and Manager mode records are asked for in one request. The result comes back in
		// onFinsh or onError under getFileMessageRecord.
		List<FileModeType> modes = new ArrayList<FileModeType>();
		modes.add(FileModeType.Remind);
		modes.add(FileModeType.Manager);
		new EntDiskHistoryAsyncTask(this, Operation.getFileMessageRecord)
				.execute(ParamTool.getDynamicParam("", skipResults,
						maxResults,modes));
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void initUI() {
		// Most views looked up here belong to the hosting activity rather than this fragment's
		// layout, so getActivity must be non-null when this runs.
		this.loading_view = findViewById(R.id.loading_view);
		bottomSelectMenuBar = (SelectMenuBar) getActivity().findViewById(
				R.id.bottom_selectMenuBar);
		titlebar_title = (TextView) getActivity().findViewById(R.id.titleText);
		cancel_selected_button = (TextView) getActivity().findViewById(
				R.id.cancel_selected_button);
		cancel_selected_button.setText(R.string.unselect_all);
		multiple_selected_button = (TextView) getActivity().findViewById(
				R.id.multiple_selected_button);
		all_selected_button = (ToggleButton) getActivity().findViewById(
				R.id.all_selected_button);
		welberen_logo = (ImageView) getActivity().findViewById(R.id.welberen_logo);
		multiple_selected_button.setVisibility(View.VISIBLE);
		bottom_layout = getActivity().findViewById(R.id.bottom_layout);
		// The footer carries the loading or end-of-list text and a spinner, which refresh and
		// paging switch; the spinner starts hidden.
		load_footview = inflater.inflate(R.layout.load_footview, null);
		pull_to_refresh_text = (TextView) load_footview
				.findViewById(R.id.pull_to_refresh_text);
		pull_to_refresh_progress = (ProgressBar) load_footview
				.findViewById(R.id.pull_to_refresh_progress);
		pull_to_refresh_progress.setVisibility(View.GONE);
		// The same button is looked up again and ends up hidden, overriding the VISIBLE set above.
		this.multiple_selected_button = (TextView) this.getActivity()
				.findViewById(R.id.multiple_selected_button);
		this.multiple_selected_button.setVisibility(View.GONE);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		// An adapter left over from an earlier view marks this as a return to the screen.
		if (getThisAdapter() != null) {
			this.isBack = true;
		}
		setEmptyView();
		// The list stays hidden until the first result or error calls stopLoading.
		startLoading();
	}

	/**
	 * Row views cached in each row's tag, so recycled rows skip findViewById; size is only ever
	 * cleared, and only for folders.
	 */
	protected class UpdateListHolder {
		protected RelativeLayout icon;
		protected TextView updatelist_name;
		protected TextView date;
		protected TextView size;
	}

	@Override
	public void onRefresh() {
		// Going back to offset 0 makes onFinsh replace the list instead of appending; the footer
		// shows the pull label and spinner meanwhile.
		skipResults = 0;
		pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
		pull_to_refresh_progress.setVisibility(View.VISIBLE);
		getData();
	}

	protected void setAdapter() {
		// The adapter is created only once, so its list outlives a recreated view. The footer is
		// added before setAdapter so that the list wraps the adapter and can show the footer.
		if (adapter == null) {
			adapter = new Adapter();
		}
		mPullRefreshListView.getRefreshableView().addFooterView(load_footview,
				null, false);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		// The adapter handles its own row taps.
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				adapter);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment has left the resumed state are dropped without
		// touching views, so the loading view stays up until a later result.
		if (!isResumed()) {
			return;
		}
		if (operation == null) {
			return;
		}
		switch (operation) {
		case getFileMessageRecord:
			FileDynamicsDTO entHisDTO = (FileDynamicsDTO) baseDTO;
			// First page. The code takes a footer count above 1 to mean the empty view is attached
			// next to the load footer, and a count of exactly 1 to mean only the load footer is
			// there.
			if (skipResults == 0) {
				Log.e(TAG, "onFinsh GONE");
				load_footview.setVisibility(View.GONE);
				if (entHisDTO != null && entHisDTO.getDynamics() != null
						&& entHisDTO.getDynamics().size() != 0) {
					// A fresh non-empty page clears the service's pending messages before the list
					// is shown.
					clearSFMessages();
					if (1 < mPullRefreshListView.getRefreshableView()
							.getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView()
								.removeFooterView(empty_view);
					}
					// The server's list object is adopted as it is; later pages are added to it in
					// place.
					adapter.shareDiskHistoryDTOs = entHisDTO.getDynamics();
					if (isBack) {
						isBack = false;
					}
					adapter.notifyDataSetChanged();
				} else {
					// For an empty or missing first page, the empty view is added only when the
					// load footer is the sole footer, so repeated empty results add it once, and
					// the list is emptied.
					if (1 == mPullRefreshListView.getRefreshableView()
							.getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView()
								.addFooterView(empty_view, null, false);
					}
					adapter.shareDiskHistoryDTOs = new ArrayList<FileDynamicDTO>();
					adapter.notifyDataSetChanged();
				}
			} else {
				// A later page is appended to what is shown. An empty page marks the end: the
				// footer shows the end text and is hidden when the rows don't fill the screen.
				clearSFMessages();
				if (entHisDTO != null && entHisDTO.getDynamics() != null
						&& entHisDTO.getDynamics().size() != 0) {
					List<FileDynamicDTO> shareDiskHistoryDTOs = entHisDTO
							.getDynamics();
					if (isBack) {
						isBack = false;
					}
					adapter.shareDiskHistoryDTOs.addAll(shareDiskHistoryDTOs);
					adapter.notifyDataSetChanged();
				} else {
					pull_to_refresh_text
							.setText(R.string.get_updatelist_over);
					pull_to_refresh_progress.setVisibility(View.GONE);
					if (null != adapter && adapter.getCount() < getLinesOnScreen()) {
						load_footview.setVisibility(View.GONE);
					}
				}
			}
			// Ends the pull animation and reveals the list; clearing isFreash lets the next
			// last-item event fetch another page.
			mPullRefreshListView.onRefreshComplete();
			stopLoading();
			isFreash = false;
			break;
		case getFile:
			// For a folder, its chain up from itself is asked for in its own disk (the type the
			// server gave it), to open the disk at it. A plain file is opened directly.
			if (baseDTO instanceof FileNewDTO) {
				FileNewDTO fileDTO = (FileNewDTO) baseDTO;
				if (fileDTO.isFolder()) {
					FileTools.getChildFilesByFolder(fileDTO, this);
				} else {
					openFile(fileDTO);
				}
			}
			break;
		// The parent chain comes back as a FilesDTO and opens the enterprise disk at that folder.
		case getParentEntFoldersAndSelfByFolder:
			if (baseDTO instanceof FilesDTO) {
				FilesDTO dto = (FilesDTO) baseDTO;
				jumpToLocation(dto);
			}
			break;
		case getSysMessageRecord:
			if (baseDTO instanceof SysMsgsDTO) {
				SysMsgsDTO dto = (SysMsgsDTO) baseDTO;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Same resumed-state guard as in onFinsh.
		if (!isResumed()) {
			return;
		}
		switch (operation) {
		case getFileMessageRecord:
			// A non-OK status is shown as a toast. Any records still carried in the error result
			// are then handled like a first page: they replace the list, or the empty view is
			// attached.
			if (baseDTO != null && !"OK".equals(baseDTO.getStatusCode())) {
				Tools.toast(getContext(), ErrorCenter.WelberenError
						.getErrorToast(baseDTO.getError()));
			}
			if (baseDTO != null) {
				FileDynamicsDTO entHisDTO = (FileDynamicsDTO) baseDTO;
				if (entHisDTO != null && entHisDTO.getDynamics() != null
						&& entHisDTO.getDynamics().size() != 0) {
					if (1 < mPullRefreshListView.getRefreshableView()
							.getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView()
								.removeFooterView(empty_view);
					}
					adapter.shareDiskHistoryDTOs = entHisDTO.getDynamics();
					load_footview.setVisibility(View.GONE);
				} else {
					if (1 == mPullRefreshListView.getRefreshableView()
							.getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView()
								.addFooterView(empty_view, null, false);
					}
				}
				adapter.notifyDataSetChanged();
			}
			// isFreash is left true here, so onLastItemVisible fetches no further page until an
			// onFinsh for the list sets it back to false.
			isFreash = true;
			mPullRefreshListView.onRefreshComplete();
			stopLoading();
			break;
		case getFile:
			// A failed lookup after a tap is reported as a deleted file.
			Tools.toast(getContext(), R.string.file_is_deleted);
			break;
		case getParentEntFoldersAndSelfByFolder:
			break;
		default:
			Tools.toast(getContext(), ErrorCenter.WelberenError
					.getErrorToast(baseDTO.getError()));
			break;
		}
		// Runs for every operation, so the loading view is hidden even in cases that don't hide it
		// above.
		stopLoading();
	}

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Backs the list with the activity records and handles row taps. onFinsh replaces
	 * shareDiskHistoryDTOs wholesale for first pages and appends to it for later ones.
	 */
	private class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		List<FileDynamicDTO> shareDiskHistoryDTOs = new ArrayList<FileDynamicDTO>();

		@Override
		public int getCount() {
			return shareDiskHistoryDTOs.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list gives null instead of throwing; a position outside a non-empty list
			// still throws.
			return shareDiskHistoryDTOs.size() == 0 ? null
					: shareDiskHistoryDTOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UpdateListHolder updateListHolder;
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered, and its child views are
				// cached in the holder through setTag.
				convertView = inflater.inflate(R.layout.update_list_item, null);
				updateListHolder = new UpdateListHolder();
				updateListHolder.icon = (RelativeLayout) convertView
						.findViewById(R.id.icon);
				updateListHolder.updatelist_name = (TextView) convertView
						.findViewById(R.id.updatelist_name);
				updateListHolder.date = (TextView) convertView
						.findViewById(R.id.item_date);
				updateListHolder.size = (TextView) convertView
						.findViewById(R.id.item_size);
				convertView.setTag(updateListHolder);
			} else {
				updateListHolder = (UpdateListHolder) convertView.getTag();
			}
			FileDynamicDTO shareDiskHistoryDTO = (FileDynamicDTO) getItem(position);
			if (shareDiskHistoryDTO != null) {
				// Builds HTML for Html.fromHtml: the user name, a space, the operation label in a
				// coloured font, a space, then the display name from getFileName.
				StringBuffer name = new StringBuffer();
				name.append(shareDiskHistoryDTO.getUpdateUserName()).append(
						" "
								+ "<font color='#2996CE'>"
								+ getOperationText(shareDiskHistoryDTO
										.getOperation().toString())
								+ "</font> ").append(
						getFileName(shareDiskHistoryDTO));
				// The folder flag is a Boolean that may be null, and null counts as a file.
				// Folders get the folder icon and an empty size; files get an icon chosen from the
				// type of their name.
				if (shareDiskHistoryDTO.getFolder() != null
						&& shareDiskHistoryDTO.getFolder() == true) {
					updateListHolder.icon
							.setBackgroundResource(R.drawable.folder_icon48);
					updateListHolder.size.setText("");
				} else {
					updateListHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(),(Tools.fileType(shareDiskHistoryDTO.getName()))));
				}
				updateListHolder.updatelist_name.setText(Html.fromHtml(name
						.toString()));
				// The update label is followed by the formatted update time.
				updateListHolder.date.setText(getString(R.string.update_in)
						+ DateUtil.dateFormart(shareDiskHistoryDTO
								.getUpdateTime()));
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// the pull-to-refresh header occupies the first list position
			Object obj = getItem(position - 1);
			if (obj != null) {
				// The tapped record is kept in the field before the lookup starts.
				entDiskHistoryDTO = (FileDynamicDTO) obj;
				itemClick(entDiskHistoryDTO);
			}
		}
	}

	/**
	 * Asks the bound service over IPC to clear its pending messages. A RemoteException is only
	 * logged, so the list update in onFinsh still goes ahead.
	 */
	private void clearSFMessages() {
		try {
			getWelberenService().clearSFMessages();
		} catch (RemoteException e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * Records whose operation name equals Delete's, ignoring case, are not opened: a record with a
	 * file id is reported as a deleted file, one without as a deleted folder. Any other record is
	 * looked up by id with the source "sharedisk", and onFinsh handles the getFile result.
	 */
	private void itemClick(FileDynamicDTO entDiskHistoryDTO) {
		if (entDiskHistoryDTO.getOperation().name()
				.equalsIgnoreCase(Operation.Delete.name())) {
			if (entDiskHistoryDTO.getFileId() != null) {
				Tools.toast(getActivity(), R.string.file_is_deleted);
			} else {
				Tools.toast(getActivity(), R.string.folder_is_deleted);
			}
			return;
		}
		if (entDiskHistoryDTO.getFileId() != null) {
			FileTools.getFileByFileId(entDiskHistoryDTO.getFileId(),
					"sharedisk", this);
		} else {
			FileTools.getFileByFileId(entDiskHistoryDTO.getFileId(),
					"sharedisk", this);
		}
		this.isBack = true;
	}

	/**
	 * Opens the enterprise disk at the folder: the server's chain, item first, gets the root
	 * appended and is reversed, so the route starts at the root. This tab is not in the disk's
	 * pager, so the main screen is started on the disk, as from a search.
	 */
	@Override
	protected void jumpToLocation(FilesDTO folders) {
		ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
		for (int i = 0; i < folders.getFiles().size(); i++) {
			FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
			String folderName = entFolderDTO.getFileName();
			// Only the last entry, the top of the chain, is renamed when it is called "Share". The
			// DTO is renamed too, so the route entity and its DTO carry the same localized name.
			if (i == folders.getFiles().size() - 1 && "Share".equalsIgnoreCase(folderName)) {
				folderName = getString(R.string.share_folder);
				entFolderDTO.setFileName(folderName);
			}
			list.add(new RouteEntity(folderName, entFolderDTO));
		}
		// A server chain of C, B, Share becomes C, B, share-folder, root here, and after the
		// reverse below it becomes root, share-folder, B, C.
		list.add(new RouteEntity(getString(R.string.enterprise_files), WelberenTools.getEntRootFolderDTO(getContext())));
		Collections.reverse(list);
		// The route is passed through the shared SaveRouteData map under this key, not in the
		// intent extras.
		SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
		Intent it = new Intent(getActivity(), MainActivity.class);
		it.putExtra("cmd", 5);
		it.putExtra("show_disc_tab", "tab_enterprise_dis");
		startActivity(it);
	}

	private void openFile(FileNewDTO fileDTO) {
		// The file is passed together with a list that holds only itself.
		FileTools.openFiles(this, fileDTO, (short) 5,
				getFileDTOs(fileDTO));
	}

	private List<FileNewDTO> getFileDTOs(FileNewDTO fileDTO) {
		List<FileNewDTO> fileDTOs = new ArrayList<FileNewDTO>();
		fileDTOs.add(fileDTO);
		return fileDTOs;
	}

	/**
	 * Boolean.TRUE.equals treats a null folder flag as false. Only a folder named "Share", in any
	 * letter case, gets the localized name; files keep their names.
	 */
	public String getFileName(FileDynamicDTO shareDiskHistoryDTO) {
		String name = shareDiskHistoryDTO.getName();
		if (Boolean.TRUE.equals(shareDiskHistoryDTO.getFolder())
				&& "Share".equalsIgnoreCase(name)) {
			name = getString(R.string.share_folder);
		}
		return name;
	}

	/**
	 * Matches the operation name exactly and case-sensitively against each listed
	 * FileOperationType name; a name not listed yields null. Both recycle-clearing operations
	 * share one label.
	 */
	protected String getOperationText(String operation) {
		String operationText = null;
		if (operation.equals(FileOperationType.Create.name())) {
			operationText = getString(R.string.newfloder);
		} else if (operation.equals(FileOperationType.Create.name())) {
			operationText = getString(R.string.newFile);
		} else if (operation.equals(FileOperationType.Rename.name())) {
			operationText = getString(R.string.rename);
		} else if (operation.equals(FileOperationType.Delete.name())) {
			operationText = getString(R.string.delete);
		} else if (operation.equals(FileOperationType.Destory.name())) {
			operationText = getString(R.string.delete_permanently);
		} else if (operation.equals(FileOperationType.UploadFile.name())) {
			operationText = getString(R.string.upload);
		} else if (operation.equals(FileOperationType.CreateLink.name())) {
			operationText = getString(R.string.oper_create_link);
		} else if (operation.equals(FileOperationType.UpdateLink.name())) {
			operationText = getString(R.string.oper_update_link);
		} else if (operation.equals(FileOperationType.DeleteLink.name())) {
			operationText = getString(R.string.oper_delete_link);
		} else if (operation.equals(FileOperationType.VisitLink.name())) {
			operationText = getString(R.string.oper_visit_link);
		} else if (operation.equals(FileOperationType.Move.name())) {
			operationText = getString(R.string.move);
		} else if (operation.equals(FileOperationType.Copy.name())) {
			operationText = getString(R.string.copy);
		} else if (operation.equals(FileOperationType.Lock.name())) {
			operationText = getString(R.string.lock);
		} else if (operation.equals(FileOperationType.Unlock.name())) {
			operationText = getString(R.string.unlock);
		} else if (operation.equals(FileOperationType.SetFolderSize.name())) {
			operationText = getString(R.string.setFolderSize);
		} else if (operation.equals(FileOperationType.RestoreFromRecycle
				.name())) {
			operationText = getString(R.string.recover);
		} else if (operation.equals(FileOperationType.RestoreVersion.name())) {
			operationText = getString(R.string.restoreVersion);
		} else if (operation.equals(FileOperationType.ClearEntRecycle.name())) {
			operationText = getString(R.string.emptyRecycle);
		} else if (operation
				.equals(FileOperationType.ClearPersonalRecycle.name())) {
			operationText = getString(R.string.emptyRecycle);
		} else if (operation.equals(FileOperationType.SetRemark.name())) {
			operationText = getString(R.string.remark);
		} else if (operation.equals(FileOperationType.SendFile.name())) {
			operationText = getString(R.string.oper_send_file);
		} else if (operation.equals(FileOperationType.Edit.name())) {
			operationText = getString(R.string.edit_file);
		} else if (operation.equals(FileOperationType.UpdateFileInfo.name())) {
			operationText = getString(R.string.update_file_info);
		} else if (operation.equals(FileOperationType.CreateShare.name())) {
			operationText = getString(R.string.oper_create_share);
		} else if (operation.equals(FileOperationType.AddShare.name())) {
			operationText = getString(R.string.oper_add_share);
		} else if (operation.equals(FileOperationType.UpdateShare.name())) {
			operationText = getString(R.string.oper_update_share);
		} else if (operation.equals(FileOperationType.CancelShare.name())) {
			operationText = getString(R.string.oper_cancle_share);
		} else if (operation.equals(FileOperationType.Backup.name())) {
			operationText = getString(R.string.oper_backup);
		} else if (operation.equals(FileOperationType.FileReplace.name())) {
			operationText = getString(R.string.oper_file_replace);
		} else if (operation.equals(FileOperationType.FileDown.name())) {
			operationText = getString(R.string.oper_file_down);
		} else if (operation.equals(FileOperationType.FileView.name())) {
			operationText = getString(R.string.oper_file_view);
		} else if (operation.equals(FileOperationType.UpdateFilePermission
				.name())) {
			operationText = getString(R.string.update_file_permission);
		} else if (operation.equals(FileOperationType.ClearFilePermission
				.name())) {
			operationText = getString(R.string.clear_file_permission);
		}
		return operationText;
	}

	@Override
	public void onLastItemVisible() {
		// Paging runs only on the current tab and only while isFreash is false. When every row
		// fits on screen, nothing is fetched. Otherwise a row count below skipResults + maxResults
		// means the last page was short, so the end text is shown. Example with skip 20 and page
		// 20: 33 rows is below 40, so paging ends, while 40 rows moves skip to 40 and fetches rows
		// 40 to 59.
		if (isCurFragment() && !isFreash) {
			isFreash= true;
		if(isOnePage())
		{
			isShowLoadView(false, false);
		}else{
		if (getThisAdapter() != null && getThisAdapter().getCount() < skipResults + maxResults) {
			isShowLoadView(true, true);
		} else {
			isShowLoadView(true, false);
			skipResults += maxResults;
			getData();
		}
		}
	    }
		

	}
	/**
	 * True when there are no rows, or fewer rows than fit in the list's height. The empty check
	 * runs first, so getLinesOnScreen is reached only with rows present.
	 */
	protected boolean isOnePage() {
		boolean result = false;
		if (isAdapterEmpty() || getThisAdapter().getCount() < getLinesOnScreen()) {
			result = true;
		}
		return result;
	}
	protected boolean isAdapterEmpty() {
		boolean result = false;
		// A null adapter, before setAdapter has run, counts as empty.
		if (getThisAdapter() == null || getThisAdapter().isEmpty()) {
			result = true;
		}
		return result;
	}

	/**
	 * isOver shows the end-of-list text without the spinner; otherwise the loading label is shown
	 * with the spinner. With isShow false, the footer is left as it is.
	 */
	protected void isShowLoadView(boolean isShow, boolean isOver) {
		if (isShow) {
			load_footview.setVisibility(View.VISIBLE);
			if (isOver) {
				pull_to_refresh_text
						.setText(R.string.get_updatelist_over);
				pull_to_refresh_progress.setVisibility(View.GONE);
			} else {
				pull_to_refresh_text
						.setText(R.string.pull_to_refresh_pull_label);
				pull_to_refresh_progress.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Estimates how many rows fit by dividing the list height by the height of a freshly built row
	 * 0 plus the divider. For example, a 1200 px list with 110 px rows and 10 px dividers gives
	 * 1200 / 120 = 10. measure(0, 0) passes UNSPECIFIED specs, so the row takes its natural
	 * height, and an empty list measures a blank row because getItem gives null.
	 */
	protected int getLinesOnScreen(){
		int listViewHeight = mPullRefreshListView.getRefreshableView().getHeight();
		View listItem = getThisAdapter().getView(0, null, mPullRefreshListView.getRefreshableView());
		listItem.measure(0, 0);
		int itemHeight = (int) (listItem.getMeasuredHeight()+mPullRefreshListView.getRefreshableView().getDividerHeight());
		int lines = listViewHeight/itemHeight;
		return lines;
	}
	@Override
	protected void setEmptyView() {
		// Builds the empty-state view; onFinsh and onError attach it as a second footer when a
		// first page is empty.
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_image.setImageResource(R.drawable.empty_update);
		empty_title.setText(R.string.empty_updatelist);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observer callback; its handling is passed to the parent class's activityUpdateUI.
		super.activityUpdateUI(observable, data);
	}

	protected void selfUpdate(Observable observable, Object data) {
		// Sums the visible "RDynamic" counts over all chat entries, so counts of 0, 2 and 0 give 2
		// and show the badge on the bottom bar's third child. data must be a List of ChatEntry;
		// null leaves the badge unchanged.
		if (data != null) {
			List<ChatEntry> chatEntries = (List<ChatEntry>) data;
			long count = 0;
			for (ChatEntry entry : chatEntries) {
				count = count + entry.getVisibleMsgCount("RDynamic");
			}
			this.bottomSelectMenuBar = (SelectMenuBar) getActivity()
					.findViewById(R.id.bottom_selectMenuBar);
			TextView textView = (TextView) bottomSelectMenuBar.getChildAt(2)
					.findViewById(R.id.digital);
			if (count > 0) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected int getIndex() {
		return 0;
	}

	/**
	 * Reloads from offset 0, so onFinsh replaces the list rather than appending to it.
	 */
	public void change(int index) {
		// Only the current tab reloads. It also leaves selection mode, clears the selections and
		// rebinds the title-bar buttons and the bottom tools bar to this fragment.
		if (isCurFragment()) {
			skipResults = 0;
			getData();
			enableAllSelectedBtn(false);
			itemMap.reset();
			itemMap.setListener(this);
			all_selected_button.setOnCheckedChangeListener(this);
			cancel_selected_button.setOnClickListener(this);
			multiple_selected_button.setOnClickListener(this);
			toolsbar = new FileListToolsBar(getActivity(),
					(MenuBar) getActivity().findViewById(R.id.bottom_toolsBar),
					this);
			this.loadBottomToolsBar();
		}
	}

	@Override
	protected void enableAllSelectedBtn(boolean enable) {
		// true enters selection mode by hiding the logo and showing cancel and select-all; false
		// restores the logo and the title. Both clear the selections and invalidate the adapter so
		// that rows redraw, and both need the adapter to be set.
		if (enable) {
			this.multiple_selected_button.setVisibility(View.GONE);
			this.welberen_logo.setVisibility(View.GONE);
			this.cancel_selected_button.setVisibility(View.VISIBLE);
			this.all_selected_button.setVisibility(View.VISIBLE);
			setTitle(String.format(
					getResources().getString(R.string.select_checkbox), 0));
			isShowCheckBox = true;
			itemMap.reset();
			getThisAdapter().notifyDataSetInvalidated();
		} else {
			multiple_selected_button.setVisibility(View.GONE);
			welberen_logo.setVisibility(View.VISIBLE);
			cancel_selected_button.setVisibility(View.GONE);
			all_selected_button.setVisibility(View.GONE);
			showTitle();
			isShowCheckBox = false;
			itemMap.reset();
			getThisAdapter().notifyDataSetInvalidated();
		}
	}

	/**
	 * Null until setAdapter first runs; isAdapterEmpty checks for that.
	 */
	protected BaseAdapter getThisAdapter() {
		return adapter;
	}

	@Override
	protected void showTitle() {
		titlebar_title.setText(R.string.menu_message);
	}

	@Override
	protected void setTitle(String text) {
		// Both setTitle overloads ignore their argument and always show the messages title.
		super.setTitle(getString(R.string.menu_message));
	}

	@Override
	protected void setTitle(int sourceText) {
		super.setTitle(R.string.menu_message);
	}

	@Override
	protected int getCurIndex() {
		return getThisParent().getCurrIndex();
	}

	/**
	 * Works only when nested in a RemindFragment, since the cast fails for any other parent type.
	 */
	protected RemindFragment getThisParent() {
		return (RemindFragment) getParentFragment();
	}

	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		// A null class does nothing and returns false. Otherwise main_view is replaced by a new
		// instance of clz with args, and the swap is added to the back stack so Back returns here.
		// The parent's title is hidden, and onResume shows it again.
		boolean z = false;
		if (clz != null) {
			Fragment fragment = Fragment.instantiate(getContext(), clz.getName());
			fragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.main_view, fragment).addToBackStack(null)
					.commit();
			getThisParent().isShowTitle(false);
			z = true;
		}
		return z;
	}
}
