/*
 * Fills the share-status page of the reminder pager with share activity of modes Share and
 * ShareToMe, loaded page by page through EntDiskHistoryAsyncTask. The paging window, footers,
 * pull-to-refresh views and the isBack flag come from RemindStateUpdateFragment. getData starts a
 * request, and onFinsh receives the getSharedDynamic result. onFinsh replaces the list when
 * skipResults is 0 and appends to it otherwise. Tapping a row either toasts that the item was
 * deleted or requests the file with this fragment as callback; that reply reaches the parent's
 * onFinsh. jumpToLocation turns a folder chain into a route and opens MainActivity on the personal
 * disk.
 */
package com.galveza.android.app.fragments.remind;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.EntDiskHistoryAsyncTask;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileDynamicDTO;
import com.galveza.business.moudle.FileDynamicsDTO;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareStatusFragment extends RemindStateUpdateFragment {
	/**
	 * Row tapped most recently, kept for the request that follows the tap.
	 */
	private FileDynamicDTO entDiskHistoryDTO;
	private Adapter adapter;

	@Override
	protected void getData() {
		List<FileModeType> modes = new ArrayList<FileModeType>();
		modes.add(FileModeType.Share);
		modes.add(FileModeType.ShareToMe);
		// skipResults and maxResults give the paging window; the modes list limits results to
		// shares by and to the user.
		new EntDiskHistoryAsyncTask(this, Operation.getSharedDynamic).execute(new BaseParam[]{ParamTool.getDynamicParam("", skipResults, maxResults, modes)});
	}
	
	@Override
	protected int getIndex() {
		// Matches this page's position (1) in RemindFragment's pager.
		return 1;
	}
	
	@Override
	protected void setAdapter() {
		if (adapter == null) {
			adapter = new Adapter();
		}
		// Adds the load footer only if none exists, so repeated calls don't stack footers; it goes
		// in before setAdapter, as older ListView versions require.
		if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
			mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
		}
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
	}
	
	/**
	 * Opens the personal disk at the folder, as a search opens a personal folder: the server's
	 * chain, item first, gets the personal root appended and is reversed.
	 */
	@Override
	protected void jumpToLocation(FilesDTO folders) {
		// Example: a chain [sub, parent] becomes [sub, parent, root] after the loop and the root
		// add, then [root, parent, sub] after reversing.
		ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
		for (int i = 0; i < folders.getFiles().size(); i++) {
			FileNewDTO folder = (FileNewDTO) folders.getFiles().get(i);
			// Renames the DTO in place to its root alias, so the route label and the stored folder
			// agree.
			folder.setFileName(WelberenTools.getRootNameAlias(getContext(), folder.getFileName()));
			list.add(new RouteEntity(folder.getFileName(), folder));
		}
		list.add(new RouteEntity(getString(R.string.self_files), WelberenTools.getPrivateRootFolderDTO(getContext())));
		Collections.reverse(list);
		// The route is handed over through a shared singleton map under this key, not through the
		// intent.
		SaveRouteData.getInstance().getMap().put("personal_main_data_list", list);
		Intent it = new Intent(getActivity(), MainActivity.class);
		it.putExtra("cmd", 6);
		it.putExtra("show_disc_tab", "tab_personal_disc");
		startActivity(it);
	}

	@Override
	public String getFileName(FileDynamicDTO shareDiskHistoryDTO){
		String name = shareDiskHistoryDTO.getName();
		// top-level folders are shown under their root alias
		if (shareDiskHistoryDTO.getFolder()
				&& shareDiskHistoryDTO.getPath() != null
				&& shareDiskHistoryDTO.getPath().lastIndexOf("/") == 0) {
			name = WelberenTools.getRootNameAlias(getContext(), name);
		}
		return name;
	}
	
	@Override
	protected BaseAdapter getThisAdapter() {
		return adapter;
	}
	
	private class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		List<FileDynamicDTO> shareDiskHistoryDTOs;

		public Adapter() {
			super();
			this.shareDiskHistoryDTOs = new ArrayList<FileDynamicDTO>();
		}

		@Override
		public int getCount() {
			return shareDiskHistoryDTOs.size();
		}

		@Override
		public Object getItem(int location) {
			// Returns null for an empty list; otherwise an out-of-range location throws from
			// List.get.
			return shareDiskHistoryDTOs.size() == 0 ? null : shareDiskHistoryDTOs.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UpdateListHolder updateListHolder;
			if (convertView == null) {
				// Rows are inflated once and their child views cached in the holder, so recycled
				// rows skip findViewById.
				convertView = inflater.inflate(R.layout.update_list_item, null);
				updateListHolder = new UpdateListHolder();
				updateListHolder.icon = (RelativeLayout) convertView.findViewById(R.id.icon);
				updateListHolder.updatelist_name = (TextView) convertView.findViewById(R.id.updatelist_name);
				updateListHolder.date = (TextView) convertView.findViewById(R.id.item_date);
				updateListHolder.size = (TextView) convertView.findViewById(R.id.item_size);

				convertView.setTag(updateListHolder);
			} else {
				updateListHolder = (UpdateListHolder) convertView.getTag();
			}
			
			FileDynamicDTO shareDiskHistoryDTO = (FileDynamicDTO) getItem(position);
			if (shareDiskHistoryDTO != null) {
				StringBuffer name = new StringBuffer();
				name.append(shareDiskHistoryDTO.getUpdateUserName());
				// The operation text is wrapped in a font tag that Html.fromHtml renders as
				// colored text between user name and file name.
				name.append(" <font color='#2996CE'>"+getOperationText(shareDiskHistoryDTO.getOperation().name())+"</font> ");
				name.append(getFileName(shareDiskHistoryDTO));
				// Folders get an icon by share mode and an empty size; files get an icon chosen
				// from their name's file type.
				if (shareDiskHistoryDTO.getFolder()) {
					if (shareDiskHistoryDTO.getMode() == FileModeType.Share) {
						updateListHolder.icon.setBackgroundResource(R.drawable.per_share_icon48);
					} else if (shareDiskHistoryDTO.getMode() == FileModeType.ShareToMe) {
						updateListHolder.icon.setBackgroundResource(R.drawable.per_sharetome_icon48);
					}else {
						updateListHolder.icon.setBackgroundResource(R.drawable.per_folder_icon48);
					}
					updateListHolder.size.setText("");
				} else {
					updateListHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(), Tools.fileType(shareDiskHistoryDTO.getName())));
				}
				updateListHolder.updatelist_name.setText(Html.fromHtml(name.toString()));
				String timeStr = DateUtil.dateFormart(shareDiskHistoryDTO.getUpdateTime());
				// The row date is the update_in string followed by the formatted update time.
				updateListHolder.date.setText(getString(R.string.update_in)+timeStr);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// the list header takes position 0
			Object obj = getItem(arg2-1);
			// getItem returns null on an empty list, so a tap before data arrives does nothing.
			if (obj != null) {
				entDiskHistoryDTO = (FileDynamicDTO) obj;
				itemClick(entDiskHistoryDTO);
			}
		}
	}

	private void itemClick(FileDynamicDTO entDiskHistoryDTO) {
		// Operation names are compared ignoring case; a non-null fileId means a file was deleted,
		// otherwise a folder.
		if (entDiskHistoryDTO.getOperation().name().equalsIgnoreCase(Operation.Delete.name())) {
			if (entDiskHistoryDTO.getFileId() != null) {
				Tools.toast(getActivity(), R.string.file_is_deleted);
			} else {
				Tools.toast(getActivity(), R.string.folder_is_deleted);
			}
		} else {
			// The reply arrives in onFinsh under an operation other than getSharedDynamic and goes
			// to the parent; isBack stays true until the next list load clears it.
			FileTools.getFileByFileId(entDiskHistoryDTO.getFileId(), "onlinedisk", this);
			isBack = true;
		}
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results arriving while the fragment is not resumed are dropped, so views are not touched
		// in the background.
		if (!isResumed()) {
			return;
		}
		
		if (operation == null) {
			return;
		}
		
		switch (operation) {
		case getSharedDynamic:
			FileDynamicsDTO entHisDTO = (FileDynamicsDTO) baseDTO;
			// skipResults 0 means a first page or refresh, so the list is replaced. With one
			// footer (load only), empty_view is added once; with more than one, it is removed.
			if (skipResults == 0) {
				load_footview.setVisibility(View.GONE);
				if (entHisDTO == null || entHisDTO.getDynamics() == null || entHisDTO.getDynamics().size() == 0) {
					if (1 == mPullRefreshListView.getRefreshableView().getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
					}
					adapter.shareDiskHistoryDTOs = new ArrayList<FileDynamicDTO>();
					adapter.notifyDataSetChanged();
				} else {
					if (1 < mPullRefreshListView.getRefreshableView().getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
					}
					adapter.shareDiskHistoryDTOs = entHisDTO.getDynamics();
					if (isBack) {
						isBack = false;
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty later page means the end: show the end text and hide the spinner. Hide
				// the footer too if fewer rows than fit on screen.
				if (entHisDTO == null || entHisDTO.getDynamics() == null || entHisDTO.getDynamics().size() == 0) {
					pull_to_refresh_text.setText(R.string.get_updatelist_over);
					pull_to_refresh_progress.setVisibility(View.GONE);
					if (adapter != null && adapter.getCount() < getLinesOnScreen()) {
						load_footview.setVisibility(View.GONE);
					}
				} else {
					List<FileDynamicDTO> shareDiskHistoryDTOs = entHisDTO.getDynamics();
					if (isBack) {
						isBack = false;
					}
					adapter.shareDiskHistoryDTOs.addAll(shareDiskHistoryDTOs);
					adapter.notifyDataSetChanged();
				}
			}
			// Runs after every branch, so refresh, loading and isFreash always reset even when
			// nothing was added.
			mPullRefreshListView.onRefreshComplete();
			stopLoading();
			isFreash = false;
			break;
		default:
			// the tapped item (getFile) opens as in the file-status feed
			super.onFinsh(baseDTO, operation);
			break;
		}
	}
}
