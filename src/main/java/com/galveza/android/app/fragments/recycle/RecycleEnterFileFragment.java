/*
 * Shows the enterprise recycle bin in a pull-to-refresh list where the user can select rows,
 * restore them, remove them permanently or empty the whole bin. onActivityCreated runs init to
 * build the views and adapter, then change resets the selection and starts a fetch through
 * getCurData. FileTools reports back through onFinsh or onError with an Operation: fetch results
 * fill the adapter, and restore, delete or empty results trigger a refetch. The selection lives in
 * itemMap, which is shared by the checkbox listener, getView and the toolbar actions. Subclasses
 * override getCurData, restoreData, deleteFiles and emptyRecycle to work on another disk.
 */
package com.galveza.android.app.fragments.recycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.status.ErrorType;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.PerDiskDisabledFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the toolbar, selection-map, refresh, async-result and click listener, so
 * every collaborator calls back into this class.
 */
public class RecycleEnterFileFragment extends PerDiskDisabledFragment implements FileListToolsBar.Operationlistener,
		SeletedItemMap.SeletedItemMapListener, PullToRefreshBase.OnRefreshListener, AsyncTaskListener,
		View.OnClickListener {
	protected PullToRefreshListView mPullRefreshListView;
	protected FileListToolsBar toolsbar;
	protected View loading_view;
	protected Button empty_button;
	protected View empty_view;
	protected RecycleAdapter recycleAdapter;
	protected SelectMenuBar bottomSelectMenuBar;
	/**
	 * Selection state keyed by adapter position; this fragment is its listener, and onItemSeleted
	 * and noneItemSeleted then enable or disable the toolbar.
	 */
	protected SeletedItemMap itemMap = new SeletedItemMap(this);
	/**
	 * When the selected count equals the row count (e.g. 3 of 3), the map is flagged select-all
	 * and the toolbar's select-all control gets false; any other count passes true and clears the
	 * flag.
	 */
	protected CompoundButton.OnCheckedChangeListener itemCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// getView sets this tag before it attaches the listener, so the tag holds the row's
			// adapter position.
			int position = (Integer) buttonView.getTag();
			itemMap.put(position, isChecked);
			if (itemMap.getSize() == recycleAdapter.getCount()) {
				toolsbar.changeAllSeleteStatue(false);
				itemMap.isSeleteAll = true;
			} else {
				toolsbar.changeAllSeleteStatue(true);
				itemMap.isSeleteAll = false;
			}
			// Redraws the rows so their backgrounds follow the new selection.
			recycleAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Filled from itemMap by onCompletelyRemoveFiles and onRestorationFiles just before
	 * addFolderAndFileList splits it.
	 */
	protected List<Integer> seletedList;
	/**
	 * These four buckets are rebuilt on every restore or delete; this class sends the enterprise
	 * pair and RecyclePersonalFileFragment sends the personal pair.
	 */
	protected List<FileNewDTO> entFileList;
	protected List<FileNewDTO> entFolderList;
	protected List<FileNewDTO> perFileList;
	protected List<FileNewDTO> perFolderList;
	protected ImageView empty_image;
	protected TextView empty_title;
	protected LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so setEmptyView and the adapter rows can be inflated later.
		this.inflater = inflater;
		return inflater.inflate(R.layout.recycle_enterpise_file, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		isActivityCreated = true;
		// Loads now only if the page was already visible; otherwise setUserVisibleHint starts the
		// first load.
		change(isVisible, true);
		loadBottomToolsBar();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Last value passed to setUserVisibleHint.
	 */
	protected boolean isVisible = false;

	/**
	 * Keeps setUserVisibleHint from touching views before init has built them.
	 */
	protected boolean isActivityCreated = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// Each time the page becomes visible after creation, the selection is cleared and the data
		// is fetched again.
		if (isActivityCreated && isVisibleToUser) {
			change(true, isVisible);
		}
	}

	/**
	 * Acts only when both flags are true; it wires the toolbar and empty button to this fragment,
	 * shows the loading view and starts a fetch whose result arrives in onFinsh or onError.
	 */
	public void change(boolean show, boolean isCurPage) {
		if (show && isCurPage) {
			itemMap.reset();
			toolsbar.setOperationlistener(this);
			empty_button.setOnClickListener(this);
			startLoading();
			getCurData();
		}
	}

	@Override
	protected int getIndex() {
		return 0;
	}

	protected void loadBottomToolsBar() {
		// Skipped when init has not yet built the toolbar.
		if (null != toolsbar) {
			toolsbar.load((short) 7);
		}
	}

	/**
	 * Clears every selection and, if the toolbar reports that select-all is on, switches its
	 * control back with true.
	 */
	protected void cancelSeleteAll() {
		itemMap.unSeleteAll();
		if (toolsbar.isSelete) {
			toolsbar.changeAllSeleteStatue(true);
		}
	}

	/**
	 * A null result keeps the adapter's current folders and files, but the list is still refreshed
	 * and the loading view hidden.
	 */
	protected void loadDataList(BaseDTO baseDTO) {
		NewFolderAndFileDTO entFolderAndFileDTO = (NewFolderAndFileDTO) baseDTO;
		if (null != entFolderAndFileDTO) {
			recycleAdapter.folders = entFolderAndFileDTO.getForderList();
			recycleAdapter.files = entFolderAndFileDTO.getFileList();
		}
		recycleAdapter.notifyDataSetChanged();
		stopLoading();
	}

	protected void startLoading() {
		// The empty button stays hidden while the list is hidden.
		enableEmptyButton(false);
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	/**
	 * Shows the list and swaps the empty footer: it is added only when there are no rows and no
	 * footer yet, and removed when rows exist, so it is never added twice.
	 */
	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		if (recycleAdapter.isEmpty()) {
			empty_button.setEnabled(false);
			empty_button.setTextColor(getResources().getColor(R.color.gonofocus));
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
			}
		} else {
			empty_button.setEnabled(true);
			empty_button.setTextColor(getResources().getColor(R.drawable.text_white_black));
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			}
		}
		// Visibility is settled last; for users who are not super admins this hides the button
		// whatever was set above.
		enableEmptyButton(true);
	}

	protected void init() {
		// Must run first, because empty_view is added as a footer right after the list is found.
		setEmptyView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
		toolsbar = new FileListToolsBar(getContext(), (MenuBar) findViewById(R.id.bottom_toolsBar), null);
		loading_view = findViewById(R.id.loading_view);
		// An existing adapter is reused, so a rebuilt view keeps the folders and files already
		// loaded.
		if (recycleAdapter == null) {
			recycleAdapter = new RecycleAdapter();
		}
		mPullRefreshListView.getRefreshableView().setAdapter(recycleAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(recycleAdapter);
		// The empty button belongs to the host activity's layout, not to this fragment's view.
		empty_button = (Button) getActivity().findViewById(R.id.empty_button);
	}

	protected void setEmptyView() {
		// Builds the footer shown when the bin has no rows; stopLoading adds or removes it.
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_image.setImageResource(R.drawable.empty_recycle);
		empty_title.setText(R.string.no_recycle_files);
	}

	/**
	 * Sorts the selected items into enterprise/personal file and folder lists.
	 */
	protected void addFolderAndFileList(List<Integer> seletedList) {
		// The lists are recreated on each call so an earlier selection never leaks in; e.g.
		// positions [0, 2], a personal folder and an enterprise file, give perFolderList=[item 0]
		// and entFileList=[item 2].
		entFileList = new ArrayList<FileNewDTO>();
		entFolderList = new ArrayList<FileNewDTO>();
		perFileList = new ArrayList<FileNewDTO>();
		perFolderList = new ArrayList<FileNewDTO>();

		for (Integer position : seletedList) {
			Object object = recycleAdapter.getItem(position);
			// Rows that are not FileNewDTO are skipped.
			if (object instanceof FileNewDTO) {
				FileNewDTO fileNewDTO = (FileNewDTO) object;
				if (isPerDisk(fileNewDTO)) {
					if (fileNewDTO.isFolder()) {
						perFolderList.add(fileNewDTO);
					} else {
						perFileList.add(fileNewDTO);
					}
				} else {
					if (fileNewDTO.isFolder()) {
						entFolderList.add(fileNewDTO);
					} else {
						entFileList.add(fileNewDTO);
					}
				}
			}
		}
	}

	/**
	 * Description:判断文件是否在个人文件夹
	 */
	protected boolean isPerDisk(FileNewDTO fileNewDTO) {
		// Only the exact file type "onlinedisk" counts as personal; a null or any other type falls
		// to the enterprise buckets.
		boolean result = false;
		if ("onlinedisk".equals(fileNewDTO.getFileType())) {
			result = true;
		}
		return result;
	}

	/**
	 * Rows come from DiscAdapter's folders and files fields, which loadDataList sets; the adapter
	 * is also the list's item click listener.
	 */
	protected final class RecycleAdapter extends DiscAdapter<FileNewDTO, FileNewDTO> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecycleHolder recycleHolder;
			// Row views are recycled, and the holder on the view's tag caches their child views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.share_files_item, parent, false);
				recycleHolder = new RecycleHolder();
				findViewById(recycleHolder, convertView);
				convertView.setTag(recycleHolder);
			} else {
				recycleHolder = (RecycleHolder) convertView.getTag();
			}
			Object object = getItem(position);
			FileNewDTO fileNewDTO = (FileNewDTO) object;
			if (fileNewDTO != null) {
				if (fileNewDTO.isFolder()) {
					recycleHolder.icon.setImageResource(R.drawable.folder_icon48);
					recycleHolder.item_path.setText(getPathNameAlias(fileNewDTO.getPath()));
					int strId = NameAlias.getAlias(fileNewDTO.getFileName());
					// The name is replaced by the NameAlias string resource only when the parent
					// id is -1 and the alias id is not -1; otherwise the raw name is shown.
					if (null != fileNewDTO.getParentId() && -1 == fileNewDTO.getParentId()
							&& -1 != strId) {
						recycleHolder.name.setText(getString(strId));
					} else {
						recycleHolder.name.setText(fileNewDTO.getFileName());
					}
				} else {
					recycleHolder.icon.setImageDrawable(WelberenTools.getFileTypeIcon(
							getActivity(), Tools.fileType(fileNewDTO.getFileName())));
					recycleHolder.name.setText(fileNewDTO.getFileName());
					recycleHolder.item_path.setText(getPathNameAlias(fileNewDTO.getPath()));// 设置目录
				}
			}

			// The expand arrow is hidden on every row in this list.
			recycleHolder.right_expand.setVisibility(View.GONE);
			recycleHolder.checkBox.setTag(position);
			// The listener is detached before setChecked so that restoring a recycled row's state
			// does not fire itemCheckedChangeListener and rewrite itemMap.
			recycleHolder.checkBox.setOnCheckedChangeListener(null);
			recycleHolder.checkBox.setChecked(itemMap.getSeleted(position));
			recycleHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			if (itemMap.getSeleted(position)) {
				convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggling the checkbox fires itemCheckedChangeListener, which updates itemMap; the
			// current state is read at position - 1, not at the raw click position.
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			checkBox.setChecked(!itemMap.getSeleted(position - 1));
			notifyDataSetInvalidated();
		}

	}

	/**
	 * Fills a new holder with the row layout's child views; getView calls it only for freshly
	 * inflated rows.
	 */
	protected void findViewById(RecycleHolder recycleHolder, View convertView) {
		recycleHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		recycleHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
		recycleHolder.name = (TextView) convertView.findViewById(R.id.item_name);
		recycleHolder.item_path = (TextView) convertView.findViewById(R.id.item_path);
		recycleHolder.right_expand = convertView.findViewById(R.id.right_expand);
	}

	protected class RecycleHolder {
		private CheckBox checkBox;
		private ImageView icon;
		private TextView name;
		private TextView item_path;
		private View right_expand;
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
	public void onItemSeletedChange() {
	}

	@Override
	public void onRefresh() {
		getCurData();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive while the fragment is not resumed are dropped, including
		// onRefreshComplete; restore, delete and empty results refetch before the toast.
		if (isResumed()) {
			switch (operation) {
			case getRecycleEntFolderAndFile:
				loadDataList(baseDTO);
				itemMap.reset();
				cancelSeleteAll();
				mPullRefreshListView.onRefreshComplete();
				break;
			case getRecyclePerFolderAndFile:
				loadDataList(baseDTO);
				itemMap.reset();
				cancelSeleteAll();
				mPullRefreshListView.onRefreshComplete();
				break;
			case deleteRecycleEntFolderAndFile:
				getCurData();
				Tools.toast(getContext(), R.string.success_completely_remove);
				break;
			case deleteRecyclePersonalFolderAndFile:
				getCurData();

				Tools.toast(getContext(), R.string.success_completely_remove);
				break;
			case emptyEntRecycle:
				getCurData();

				Tools.toast(getContext(), R.string.success_empty_recycle);
				break;
			case emptyPersonalRecycle:
				getCurData();

				Tools.toast(getContext(), R.string.success_empty_recycle);
				break;
			case restoreEntFolderAndFile:
				getCurData();
				Tools.toast(getContext(), R.string.success_restoration);
				break;
			case restorePersonalFolderAndFile:
				getCurData();
				Tools.toast(getContext(), R.string.success_restoration);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getRecycleEntFolderAndFile:
			if (isResumed()) {
				Tools.toast(getContext(),
						ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				stopLoading();
			}
			itemMap.reset();
			cancelSeleteAll();
			recycleAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			break;
		case getRecyclePerFolderAndFile:
			if (isResumed()) {
				// A disabled personal disk calls showExitDialog instead of a toast, and
				// stopLoading is skipped on that path.
				if (ErrorType.errorPersonalDiskDisabled.name().equals(baseDTO.getError())) {
					showExitDialog();
				} else {
					Tools.toast(getContext(),
							ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
					stopLoading();
				}
			}
			itemMap.reset();
			cancelSeleteAll();
			recycleAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			break;
		case deleteRecycleEntFolderAndFile:
			if (isResumed()) {
				Tools.toast(getContext(),
						ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			break;
		case deleteRecyclePersonalFolderAndFile:
			if (isResumed()) {
				if (ErrorType.errorPersonalDiskDisabled.name().equals(baseDTO.getError())) {
					showExitDialog();
				} else {
					Tools.toast(getContext(),
							ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				}
			}
			break;
		case emptyEntRecycle:
			if (isResumed()) {
				Tools.toast(getContext(),
						ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			break;
		case emptyPersonalRecycle:
			if (isResumed()) {
				if (ErrorType.errorPersonalDiskDisabled.name().equals(baseDTO.getError())) {
					showExitDialog();
				} else {
					Tools.toast(getContext(),
							ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				}
			}
			break;
		case restoreEntFolderAndFile:
			if (isResumed()) {
				Tools.toast(getContext(),
						ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			break;
		case restorePersonalFolderAndFile:
			if (isResumed()) {
				if (ErrorType.errorPersonalDiskDisabled.name().equals(baseDTO.getError())) {
					showExitDialog();
				} else {
					Tools.toast(getContext(),
							ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		final AlertButtonDialog dialog;
		switch (v.getId()) {
		case R.id.empty_button:
			dialog = new AlertButtonDialog(getContext(), getString(R.string.empty_title),
					getString(R.string.empty_content));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					emptyRecycle();
				}

			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * false always hides the button; true shows it only for a super admin with a non-empty list,
	 * e.g. a super admin with 0 rows gets it hidden and disabled.
	 */
	protected void enableEmptyButton(boolean isEnable) {
		if (isEnable) {
			if (!UserPreferences.isSuperAdmin()) {
				empty_button.setVisibility(View.GONE);
			} else {
				empty_button.setVisibility(View.VISIBLE);
				if (recycleAdapter.isEmpty()) {
					empty_button.setVisibility(View.GONE);
					empty_button.setEnabled(false);
				} else {
					empty_button.setEnabled(true);
					empty_button.setVisibility(View.VISIBLE);
				}
			}
		} else {
			empty_button.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSeleteAllFiles(boolean isSelete) {
		// Passes 0 and the row count to seleteAll; notifyDataSetChanged then redraws the
		// checkboxes.
		if (isSelete) {
			itemMap.seleteAll(0, recycleAdapter.getCount());
		} else {
			itemMap.unSeleteAll();
		}
		recycleAdapter.notifyDataSetChanged();
	}

	protected void emptyRecycle() {
		// The enterprise bin is emptied with disk type "sharedisk"; subclasses pass their own.
		FileTools.emptyRecycle("sharedisk", Operation.emptyEntRecycle, this);
	}

	protected void getCurData() {
		// The fetch result comes back as getRecycleEntFolderAndFile in onFinsh or onError.
		FileTools.getRecycleFilesData(Operation.getRecycleEntFolderAndFile, this);
	}

	protected void restoreData() {
		// Sends the enterprise buckets, so addFolderAndFileList must run first.
		FileTools.restoreEntRecycleFilesData(entFileList, entFolderList, this);
	}

	protected void deleteFiles() {
		// Like restoreData, this relies on the buckets that addFolderAndFileList has just built.
		FileTools.deleteEntRecycleFiles(entFileList, entFolderList, this);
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
	public void onCompletelyRemoveFiles() {
		// The selection is read only after the user confirms, so rows changed while the dialog is
		// open are included.
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
				getString(R.string.title_completely_remove),
				getString(R.string.content_completely_remove));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
				seletedList = itemMap.getSeleted();
				addFolderAndFileList(seletedList);
				deleteFiles();
			}
		});
		dialog.show();
	}

	@Override
	public void onRestorationFiles() {
		// Restores with no confirmation dialog: the selection is copied, split into buckets, then
		// sent by restoreData.
		seletedList = itemMap.getSeleted();
		addFolderAndFileList(seletedList);
		restoreData();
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
	public void onOffileFiles() {
	}

	@Override
	public void onSharePer() {
	}

}
