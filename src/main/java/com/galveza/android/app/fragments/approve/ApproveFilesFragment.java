/*
 * Browses a folder reached from an approval's attached file with the shared-files screen. It reads
 * folderId and type from the bundle that ApproveDetailFragment.loadFolderList writes, and lists
 * contents through FileTools with the current ordering. Download is always offered. Back walks up
 * the route bar until the current folder's id is -1, then leaves the fragment.
 */
package com.galveza.android.app.fragments.approve;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.disc.ShareFilesFragment;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

import java.util.ArrayList;
import java.util.List;

/** 审批中的公共云盘 */
public class ApproveFilesFragment extends ShareFilesFragment {
	
	@Override
	protected String getListRouteKey() {
		return "approve_main_data_list";
	}
	
	@Override
	protected FileNewDTO getRootFolderDTO() {
		return WelberenTools.getApproveRootFolderDTO(getContext());
	}

	@Override
	protected void getIntentData() {
		// isShowLogo is set to false for every folder opened this way.
		folderId = getArguments().getLong("folderId");
		fileType = getArguments().getString("type");
		isShowLogo = false;
	}
	
	@Override
	protected void setTitle() {
		titlebar_title.setText(R.string.approve);
	}
	
	@Override
	protected void setEmptyView() {
		super.setEmptyView();
	}
	
	@Override
	protected void getFolderInfo(Long fildId, Long linkId) {
		FileTools.getAllFilesByFolderData(getContext(), fildId, ordering,fileType, this);
	}

	
	@Override
	protected void downloadOrOpenFile(FileNewDTO fileDTO) {
		// Files open relative to the current route's folder path; if that route carries no data,
		// nothing opens.
		FileNewDTO parentFileDTO = (FileNewDTO) getRouteBar().getCurrentRoute().data;
		if (parentFileDTO != null) {
			FileTools.openFiles(this, fileDTO, parentFileDTO.getPath(),(short) 18, getFolderImageList().getImageList());
		}
	}

	@Override
	protected boolean onBackPressed() {
		back();
		// Always reports the key as handled, so the back logic stays in back().
		return true;
	}
	
	@Override
	protected boolean isShowDownload() {
		return true;
	}
	
	@Override
	protected void download(FileNewDTO fileNewDTO) {
		List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
		fileList.add(fileNewDTO);
		Tools.toast(getContext(), R.string.files_add_downloadlist);
		FileTools.downFiles(getContext(), fileList);
	}
	
	
	@Override
	protected void back() {
		// An id of -1 marks the root. Example: in folder 42, the previous route's folder is loaded
		// without leaving; at -1 the fragment itself is popped.
		if (getCurFolderDTO().getFileId() != -1L) {
			RouteEntity preRouteEntity = getRouteBar().previous();
			if (preRouteEntity != null) {
				FileNewDTO perFolderDTO = (FileNewDTO) preRouteEntity.data;
				loadingCurData(perFolderDTO, false, false);
			}
		} else {
			backFragment();
		}
	}
	
}
