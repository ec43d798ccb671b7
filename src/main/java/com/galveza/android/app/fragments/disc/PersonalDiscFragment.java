/*
 * Shows the user's personal file space by specializing the enterprise disc fragment. It supplies
 * file-type code 2, the "onlinedisk" service type, a private root folder and its own route bar,
 * and hands listing, folder creation, copy, move and shred requests to FileTools with itself as
 * the callback. The current folder is always read from the data of the route bar's current entry.
 * Move and paste are two steps: a menu action gathers the selected items from itemMap into
 * fileList and enables the move button, then onMoveTo or onCopyTo applies fileList to whichever
 * folder is current when the button is pressed. Transfers to another disc leave this fragment
 * through an Intent to MainActivity carrying cmd 5 and a tab tag.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.SearchFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.ui.scan.MipcaActivityCapture;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.ShareOperationType;

import java.util.List;

/**
 * Implements the AlertUpDialog copy-to-other-disc, move-to-other-disc and file-crush listeners so
 * those menu buttons call back into this fragment.
 */
public class PersonalDiscFragment extends EnterpriseDiscFragment implements
		AlertUpDialog.OnCopy2OtherDiscBTNClickListener,
		AlertUpDialog.OnMove2OtherDiscBTNClickListener,
		AlertUpDialog.OnFileCrushBTNClickListener {

	/**
	 * The shareId captured when a move starts in onMoveFile; at paste time it goes to
	 * FileTools.moveFiles as the source share, next to the then-current shareId.
	 */
	protected Long curShareId;
	/**
	 * Assigned in routeBarUI and returned by getRouteBar, so every route lookup here depends on
	 * routeBarUI having run first.
	 */
	protected RouteBar perRouteBar;

	@Override
	protected short getFileType() {

		// Code 2 marks the personal space; the same literal is passed to openFiles, toolsbar.load,
		// addFile, the search bundle and MoreDialog.
		return (short) 2;
	}

	@Override
	protected FileNewDTO getRootFolderDTO() {
		return WelberenTools.getPrivateRootFolderDTO(getContext());
	}

	// 打开或下载文件
	@Override
	protected void downloadOrOpenFile(FileNewDTO fileDTO) {
		// The parent folder comes from the current route entry; when its data is null the file is
		// neither opened nor downloaded.
		FileNewDTO parentFileDTO = ((FileNewDTO) getRouteBar()
				.getCurrentRoute().data);
		if (parentFileDTO != null) {
			FileTools.openFiles(this, fileDTO, parentFileDTO.getPath(),
					(short) 2, getGroupFiles());
		}
	}

	@Override
	protected void loadBottomToolsBar() {
		// toolsbar is created in change, so before that call this does nothing.
		if (isCurFragment() && toolsbar != null) {
			toolsbar.load((short) 2);
		}
	}

	// 获取加载缓存key值
	@Override
	protected String getListRouteKey() {
		// Gives the personal list its own cache key, separate from the lists cached by the parent
		// fragment.
		return "personal_main_data_list";
	}

	@Override
	protected void getFilesByFolderData(Long folderId, int skipResults,
			int maxResults, boolean isLocal) {
		// Requests one page of folderId's children as owner-mode onlinedisk content, sized by
		// skipResults and maxResults and sorted by the current ordering, with the page delivered
		// back to this fragment.
		String type = "onlinedisk";
		getShareId();
		FileTools.getFilesByFolderData(getContext(), folderId, skipResults,
				maxResults, ordering, type, isLocal, FileModeType.Owner,
				shareId, this);
	}

	@Override
	protected void pushFolderNameOnRouteBar(FileNewDTO perFolderDTO,
			Long parentId) {
		String userFolderName = perFolderDTO.getFileName();
		// The label comes from SaveRouteData when the folder name is a key there and either
		// parentId is -1 or the path holds only the root entry; otherwise the raw name is used.
		// Example: with "A" mapped to "B", pushing "A" with parentId -1 shows "B", while pushing
		// it with parentId 5 onto a three-entry path shows "A".
		if (parentId != null && -1 == parentId
				&& SaveRouteData.getInstance().getMap()
						.containsKey(userFolderName)) {
			getRouteBar().push(
					new RouteEntity(String.valueOf(SaveRouteData.getInstance()
							.getMap().get(userFolderName)), perFolderDTO));
		} else if (SaveRouteData.getInstance().getMap()
				.containsKey(userFolderName) && getCurrentPath().size() == 1) {
			getRouteBar().push(
					new RouteEntity(String.valueOf(SaveRouteData.getInstance()
							.getMap().get(userFolderName)), perFolderDTO));
		} else {
			getRouteBar().push(
					new RouteEntity(userFolderName, perFolderDTO));
		}
	}

	@Override
	protected RouteBar getRouteBar() {
		return perRouteBar;
	}

	@Override
	protected void routeBarUI() {
		perRouteBar = (RouteBar) findViewById(R.id.routeBar);
	}

	@Override
	protected void showBackUI() {
		// 判断当前目录是否为根目录
		if (getCurFolderDTO() != null && getCurFolderDTO().getFileId() != 0
				&& getCurFolderDTO().getFileId() != -1) {
			isShowReturnUI(true);
		} else {
			isShowReturnUI(false);
		}
	}

	@Override
	protected int getIndex() {
		return 1;
	}

	@Override
	public void uploadFile() {
		getCurrentPath();
		ConnectivityManager cm = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a non-wifi connection combined with the wifi-only preference triggers the prompt;
		// with no active network, info is null and the upload page opens directly.
		if (info != null && !"wifi".equalsIgnoreCase(info.getTypeName())
				&& UserPreferences.isWifiUpDownLoad()) {
			final AlertButtonDialog dialog = new AlertButtonDialog(
					getContext(), getString(R.string.upload),
					getString(R.string.cancel_only_wifi_upload));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					// Confirming clears the wifi-only preference itself, so later uploads on
					// mobile data skip this prompt.
					UserPreferences.setWifiUpDownLoad(false);
					Bundle bundle = new Bundle();
					bundle.putInt("key_upload_to", 1);
					loadFragment(UploadFragment.class, bundle);
				}
			});
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
				@Override
				public void onClick() {
					// Cancel resets the bottom menu selection to item 0 before closing.
					bottomSelectMenuBar.setCurrentMenu(0);
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("key_upload_to", 1);
			loadFragment(UploadFragment.class, bundle);
		}
	}

	@Override
	public void createTxtFile() {
		List<RouteEntity> list = getCurrentPath();
		// A one-entry path means only the root is shown, where text files cannot be created.
		if (list.size() == 1)
			Tools.toast(getContext(), R.string.root_cannot_newfile);
		else
			addFile((short) 2,
					getCurFolderDTO().getFileId());
	}

	@Override
	public void createFolder() {
		showCreateFolderDialog();
	}

	@Override
	protected void moveFiles(List<FileNewDTO> files) {
		FileNewDTO targetFolderDTO = null;
		// 获取当前目标文件夹
		RouteEntity routeEntity = getRouteBar().getCurrentRoute();
		if (routeEntity != null) {
			targetFolderDTO = (FileNewDTO) routeEntity.data;
			// IDs -1 and 0 are both turned into a null target before the move is sent; without a
			// current route nothing is sent at all.
			if (targetFolderDTO != null && targetFolderDTO.getFileId() != -1
					&& targetFolderDTO.getFileId() != 0) {
			} else {
				targetFolderDTO = null;
			}
			FileTools.moveFiles(files, curShareId, shareId, targetFolderDTO,
					this);
		}
	}

	@Override
	public void search() {
		Bundle bundle = new Bundle();
		bundle.putShort("key_form", (short) 2);
		loadFragment(SearchFragment.class, bundle);
	}

	@Override
	protected void creatFolder(String folderName) {
		// parentId stays null when there is no current route or the folder ID is -1; unlike
		// moveFiles, an ID of 0 is passed through as is.
		Long parentId = null;
		if (getRouteBar().getCurrentRoute() != null) {
			FileNewDTO curFolderDTO = ((FileNewDTO) getRouteBar()
					.getCurrentRoute().data);
			if (curFolderDTO.getFileId() != -1) {
				parentId = curFolderDTO.getFileId();
			}
		}
		String type = "onlinedisk";
		FileTools.createFolder(getContext(), parentId, folderName, type, this);
	}

	@Override
	protected void copyFiles(List<FileNewDTO> files) {
		FileNewDTO targetFolderDTO = null;
		// 获取当前目标文件夹
		RouteEntity routeEntity = getRouteBar().getCurrentRoute();

		if (routeEntity != null) {
			// The copy target is the route's data unchanged, root IDs included.
			targetFolderDTO = (FileNewDTO) routeEntity.data;
			String type = "onlinedisk";
			FileTools.copyFiles(files, targetFolderDTO, type, this);
		}
	}

	@Override
	public void change(int index) {
		if (!isCurFragment()) {
			return;
		}
		// A page that took jump mode beside the jumped one leaves it once the jump is over.
		if (!isJumped || !isJump()) {
			isJumped = false;
			loadRouteBar();
		}
		// Each time this tab becomes current, selection is reset and this fragment re-registers as
		// listener on the widgets, then rebuilds toolsbar and moreDialog.
		itemMap.reset();
		itemMap.setListener(this);
		showBackUI();
		return_text.setOnClickListener(this);
		getParent().setGirdGridListListener(this);
		cancel_text_button.setOnClickListener(this); // 取消
		cancel_move_button.setOnClickListener(this);
		move_button.setOnClickListener(this);
		toolsbar = new FileListToolsBar(getActivity(),
				(MenuBar) getActivity().findViewById(R.id.bottom_toolsBar),
				this);
		text_button.setOnCheckedChangeListener(this);
		hideCheckBox();// 关闭选择
		enableMoveAction(false); // 关闭移动
		showOperateButton();
		multiple_selected_button.setVisibility(View.GONE);
		loadBottomToolsBar();// 底部工具
		// 更多的对话框
		moreDialog = new MoreDialog(getContext(),
				(short) 2, "disc", this);
		// A pending copy from shared space into this disc relabels the button as paste and enables
		// it, so a press reaches the isCopyToUser branch of onCopyTo.
		if (isCopyToUser) {
			move_button.setText(R.string.paste);
			enableMoveAction(true);
		}

	}

	protected void showOperateButton() {
		more_operating.setVisibility(View.VISIBLE);
	}

	@Override
	public void moreDialogUpClick() {// 复制到其他的圈子

		moreDialog.dismiss();// 隐藏更多的对话框
		// 获取选择文件的下标集合
		seletedList = itemMap.getSeleted();
		// 获取需要操作的文件
		fileList.clear();
		// Turns each selected index into its file so that copy2OtherDisc can read fileList.
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}

		hideCheckBox();

		copy2OtherDisc();
	}

	@Override
	public void moreDialogMidClick() {
		// 点击更多的对话框的删除
		moreDialog.dismiss();

		// 获取选择文件的下标集合
		seletedList = itemMap.getSeleted();
		// 获取需要操作的文件
		fileList.clear();
		// fileList is filled before the dialog is shown, so the delete dialog acts on these items.
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}
		hideCheckBox();
		showDeleteDialog();

	}

	@Override
	public void moreDialogDownClick() {
		// 点击更多对话框的重命名
		moreDialog.dismiss();

		// 获取选择文件的下标集合
		seletedList = itemMap.getSeleted();
		// 获取需要操作的文件
		fileList.clear();
		// Only the first selected item is renamed, even when several are selected.
		fileList.add(getItemFile(seletedList.get(0)));
		hideCheckBox();
		showRenameFileDialog();
	}

	@Override
	public void onMoveFile() {
		FileNewDTO fileNewDTO = getCurFolderDTO();
		// A preview-only item shared to the user cannot be moved; in that case curShareId and
		// fileList are left untouched.
		if (fileNewDTO.getFileMode() != null
				&& fileNewDTO.getFileMode() == FileModeType.ShareToMe
				&& fileNewDTO.getShareOperation() == ShareOperationType.Preview) {
			Tools.toast(getContext(), R.string.no_move_permission);
		} else {
			curShareId = shareId;
			// 获取选择文件的下标集合
			seletedList = itemMap.getSeleted();
			// 获取需要操作的文件
			fileList.clear();
			for (int i = 0; i < seletedList.size(); i++) {
				fileList.add(getItemFile(seletedList.get(i)));
			}

			hideCheckBox();
			// 判断是否为权限为禁止移动
			boolean isNoMovePermission = checkIsNoMovePermission();
			// Move mode starts only if the permission check passes; fileList is then kept until
			// the user presses move in a destination folder.
			if (!isNoMovePermission) {
				isMove = true;
				move_button.setText(R.string.move);
				enableMoveAction(true);
			}
		}
	}

	@Override
	public void onCopy2OTHER() {
		seletedList = itemMap.getSeleted();
		fileList.clear();
		for (int i = 0; i < seletedList.size(); i++) {
			fileList.add(getItemFile(seletedList.get(i)));
		}

		hideCheckBox();
		copy2OtherDisc();
	}

	
	public void copy2OtherDisc() {
		// 跳转到主界面
		long[] filesId = getFileIds(fileList);
		long[] folderIds = getFolderIds(fileList);

		Intent it = new Intent(getActivity(), MainActivity.class);
		it.putExtra("cmd", 5);
		it.putExtra("show_disc_tab", "tab_from_per_copy");
		it.putExtra("fileIds", filesId);
		it.putExtra("folderIds", folderIds);
		getActivity().startActivity(it);
	}

	@Override
	public void onMoveTo() {
		FileNewDTO curFolderDTO = ((FileNewDTO) getRouteBar()
				.getCurrentRoute().data);
		// Only the first item's parent is compared. Example: items with parent 42 while the
		// current folder is 42 produce the unchanged-folder toast; in folder 7 they are moved and
		// move mode ends.
		if (fileList != null && !fileList.isEmpty()
				&& fileList.get(0).getParentId() != null
				&& curFolderDTO.getFileId() == fileList.get(0).getParentId()
						.longValue()) {
			Tools.toast(getContext(), R.string.folder_not_change);
		} else {
			moveFiles(fileList);
			enableMoveAction(false);
			isShowOperTips(false);
			isMove = false;
		}
	}

	@Override
	public void onCopyTo() {
		FileNewDTO curFolderDTO = ((FileNewDTO) getRouteBar()
				.getCurrentRoute().data);
		// isCopy pastes items copied within this disc; isCopyToUser pastes IDs brought in through
		// copyToShareBundle.
		if (isCopy) {
			if (fileList.get(0).getParentId() != null
					&& curFolderDTO.getFileId() == fileList.get(0)
							.getParentId().longValue()) {
				Tools.toast(getContext(), R.string.folder_not_change);
			} else {
				copyFiles(fileList);
				enableMoveAction(false);
				isShowOperTips(false);
				isCopy = false;
				isCopyToUser = false;
			}
		} else if (isCopyToUser) {
			if (copyToShareBundle != null) {
				long[] fileIds = copyToShareBundle.getLongArray("fileIds");
				long[] folderIds = copyToShareBundle.getLongArray("folderIds");

				// Without edit permission on the target, the method returns before the flags are
				// cleared, so the paste stays armed for another folder.
				if (FileDTOPermissionCenter.getInstance().checkNoEditPermission(
						curFolderDTO.getPermissionDTO())) {
					Tools.toast(getContext(), R.string.no_permission);
					return;
				}
				// The pending request is removed from the field and from both argument bundles
				// before the copy is sent.
				copyToShareBundle = null;
				getArguments().putBundle("isFormShareToPer", null);
				getParent().getArguments().putBundle("show_disc_tab", null);
				enableMoveAction(false);

				copyFilesToUserDisc(fileIds, folderIds);
			} else {
				// With no bundle the copy fails, and both flags are still cleared below.
				Tools.toast(getContext(), R.string.copy_fail);
			}

			isCopy = false;
			isCopyToUser = false;
		}
	}

	protected void copyFilesToUserDisc(long[] fileId, long[] folderId) {

		FileNewDTO targetFolderDTO = null;
		RouteEntity routeEntity = getRouteBar().getCurrentRoute();

		if (routeEntity != null) {
			if (routeEntity != null) {
				targetFolderDTO = (FileNewDTO) routeEntity.data;
				// The target is the current route folder; nothing is sent without a current route.
				FileTools.copyFilesToUserDisc(fileId, folderId,
						targetFolderDTO, this);
			}
		}
	}

	@Override
	public void showMore(FileNewDTO fileNewDTO) {
		String openwayStr = null;
		String downloadStr = null;
		String deleteStr = getContext().getResources()
				.getString(R.string.delete);
		String renameStr = getContext().getResources()
				.getString(R.string.rename);
		String copyStr = getContext().getResources().getString(R.string.copy);
		String moveStr = getContext().getResources().getString(R.string.move);
		String remindStr = getContext().getResources()
				.getString(R.string.remind);
		String cancelRemindStr = getContext().getResources().getString(
				R.string.cancel_remind);
		String copy2OtherDiscStr = getContext().getResources().getString(
				R.string.copy_to_share);
		String move2OtherDiscStr = getContext().getResources().getString(
				R.string.move_to_share);
		String propertyStr = getContext().getResources().getString(
				R.string.property);
		// Open-with and download labels exist only for files, so they stay null for folders.
		if (!fileNewDTO.isFolder()) {
			openwayStr = getContext().getResources().getString(
					R.string.open_way);
			downloadStr = getContext().getResources().getString(
					R.string.download);
		}
		// Any open menu is dismissed and replaced, so only one is showing at a time.
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		String fileClear = null;
		fileMoreMenu = new AlertUpDialog(getActivity());
		// The shred option gets a label only when isBoss is true.
		if (WelberenTools.isBoss()) {
			fileClear = getContext().getResources().getString(
					R.string.file_crush);
			// 设置点击外部区域能消失
			fileMoreMenu.setCanceledOnTouchOutside(true);
		}
		fileMoreMenu.setOpenWayBTNClickListener(this);
		fileMoreMenu.setDownloadFileBTNClickListener(this);
		fileMoreMenu.setReminFileBTNClickListener(this);
		fileMoreMenu.setCopyFileBTNClickListener(this);
		fileMoreMenu.setCopy2OtherDiscBTNClickListener(this);
		fileMoreMenu.setApproveBTNClickListener(this);
		fileMoreMenu.setpropertyBTNClickListener(this);
		fileMoreMenu.setFileCrushBTNClickListener(this);

		// For an item shared to the user, when the route bar is hidden or the share is
		// preview-only, move, rename and delete lose their labels and their listeners are never
		// set; preview-only also removes both copy labels.
		if (fileNewDTO.getFileMode() != null
				&& fileNewDTO.getFileMode() == FileModeType.ShareToMe
				&& (getRouteBar().getVisibility() == View.GONE || fileNewDTO
						.getShareOperation() == ShareOperationType.Preview)) {
			moveStr = null;
			move2OtherDiscStr = null;
			renameStr = null;
			deleteStr = null;
			if (fileNewDTO.getShareOperation() == ShareOperationType.Preview) {
				copyStr = null;
				copy2OtherDiscStr = null;
			}
		} else {
			fileMoreMenu.setRenameFileBTNClickListener(this);
			fileMoreMenu.setMoveFileBTNClickListener(this);
			fileMoreMenu.setMove2OtherDiscBTNClickListener(this);
			fileMoreMenu.setDeleteFileBTNClickListener(this);
		}
		fileMoreMenu.setCanceledOnTouchOutside(true);
		// The remind slot shows cancel-remind when the item is already marked for reminding.
		fileMoreMenu.show(openwayStr, downloadStr, fileNewDTO.getRemind() ? cancelRemindStr
				: remindStr, renameStr, copyStr, moveStr, deleteStr,
				copy2OtherDiscStr, move2OtherDiscStr, null, propertyStr,
				fileClear, AlertUpDialog.FILE_EXPAND_MORE, fileNewDTO);
	}

	@Override
	public void showOperateMore() {
		// Acts on the current folder rather than a single list item, so open, download, remind,
		// move and property are left out.
		FileNewDTO fileNewDTO = getCurFolderDTO();
		
		String deleteStr = getContext().getResources()
				.getString(R.string.delete);
		String renameStr = getContext().getResources()
				.getString(R.string.rename);
		String copyStr = getContext().getResources().getString(R.string.copy);
		String copy2OtherDiscStr = getContext().getResources().getString(
				R.string.copy_to_share);
		String move2OtherDiscStr = getContext().getResources().getString(
				R.string.move_to_share);
		if (fileMoreMenu != null) {
			fileMoreMenu.dismiss();
			fileMoreMenu = null;
		}
		fileMoreMenu = new AlertUpDialog(getActivity());
		fileMoreMenu.setRenameFileBTNClickListener(this);
		fileMoreMenu.setDeleteFileBTNClickListener(this);
		fileMoreMenu.setCopyFileBTNClickListener(this);
		fileMoreMenu.setCopy2OtherDiscBTNClickListener(this);
		fileMoreMenu.setMove2OtherDiscBTNClickListener(this);
		fileMoreMenu.setCanceledOnTouchOutside(true);
		String fileClear = null;
		if (fileNewDTO.getFileMode() != null
				&& fileNewDTO.getFileMode() == FileModeType.ShareToMe
				&& fileNewDTO.getShareOperation() == ShareOperationType.Preview) {
			deleteStr = null;
			renameStr = null;
			copyStr = null;
			copy2OtherDiscStr = null;
			move2OtherDiscStr = null;
			// Listeners set just above are cleared again for preview-only shares, matching the
			// nulled labels.
			fileMoreMenu.setRenameFileBTNClickListener(null);
			fileMoreMenu.setDeleteFileBTNClickListener(null);
			fileMoreMenu.setCopyFileBTNClickListener(null);
			fileMoreMenu.setCopy2OtherDiscBTNClickListener(null);
			fileMoreMenu.setMove2OtherDiscBTNClickListener(null);
		}

		if (WelberenTools.isBoss()) {
			fileClear = getContext().getResources().getString(
					R.string.file_crush);
			// 设置点击外部区域能消失
			fileMoreMenu.setCanceledOnTouchOutside(true);
			fileMoreMenu.setFileCrushBTNClickListener(this);
		}

		fileMoreMenu
				.show(null, null, null, renameStr, copyStr, null, deleteStr,
						copy2OtherDiscStr, move2OtherDiscStr, null, null,
						fileClear, AlertUpDialog.FILE_EXPAND_MORE, null);
	}

	@Override
	public void OnCopy2OtherDiscBTNClick() {
		// Relies on fileList having been filled by the action that opened the menu.
		copy2OtherDisc();
	}

	@Override
	protected void showTitle() {
		setTitle(R.string.self_files);
	}

	@Override
	protected void changeCurTitleName(FileNewDTO folderDTO) {
		// The title is the same for every folder, so folderDTO is not used.
		setTitle(R.string.self_files);
	}

	@Override
	public void loadedAll() {
		String type = "onlinedisk";
		FileNewDTO curEntFolderDTO = getCurFolderDTO();
		if (curEntFolderDTO != null) {
			startLoading();
			// isLoadAll marks that this request fetches the whole folder with no paging.
			isLoadAll = true;
			FileTools.getAllFilesByFolderData(getContext(),
					curEntFolderDTO.getFileId(), ordering, type, this);
		}
	}

	@Override
	public void OnMove2OtherDiscBTNClick() {
		// Unlike copy2OtherDisc, the move passes the full file objects wrapped in FilesDTO under
		// the "fileIds" key.
		Intent it = new Intent(getActivity(), MainActivity.class);
		it.putExtra("cmd", 5);
		it.putExtra("show_disc_tab", "tab_from_per_move");
		FilesDTO filesDTO = new FilesDTO();
		filesDTO.setFiles(fileList);
		it.putExtra("fileIds", filesDTO);
		getActivity().startActivity(it);
	}

	@Override
	public void OnApproveBTNClick() {

	}

	@Override
	public void OnFileCrushBTNClick() {
		// Shreds the items in fileList, identified by getFIds, in the onlinedisk space.
		FileTools.shredderFiles(getContext(), getFIds(fileList),
				"onlinedisk", this);
	}
	
	@Override
    public void scan() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The scanner result comes back to this fragment under request code 501.
        startActivityForResult(intent, 501);
    }
}
