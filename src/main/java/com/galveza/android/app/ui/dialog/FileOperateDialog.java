/*
 * Bottom menu of nine file actions. loadBTN gives each button a short tag from 101 to 109, and
 * onClick maps that tag back to one optional listener per action. After loading, enableShowBTN
 * builds an effective PermissionDTO and hands it to FileDTOPermissionCenter along with this dialog
 * as listener, and setNoPermissionBg hides rows by code. It then applies rules based on folder,
 * system-folder and personal-disc status. Callers set only the listeners they need, and an unset
 * one leaves the click to the base class alone.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.business.moudle.FileNewDTO;

public class FileOperateDialog extends AlertUpDialog implements
		PermissionCenter.PermissionListener {

	/**
	 * Null when the one-argument constructor is used and setFileNewDTO is never called;
	 * enableShowBTN then leaves every loaded row visible.
	 */
	private FileNewDTO fileNewDTO;
	private OnDeleteFileBTNClickListener deleteFileBTNClickListener;
	private OnRenameFileBTNClickListener renameFileBTNClickListener;
	private OnCopyFileBTNClickListener copyFileBTNClickListener;
	private OnMoveFileBTNClickListener moveFileBTNClickListener;
	private OnReminFileBTNClickListener reminFileBTNClickListener;
	private OnOpenWayBTNClickListener openWayBTNClickListener;
	private OnDownloadFileBTNClickListener downloadFileBTNClickListener;
	private OnFavoriteToPerDiscBTNClickListener favoriteToPerDiscBTNClickListener;
	private OnCopy2OtherDiscBTNClickListener copy2OtherDiscBTNClickListener;

	public FileOperateDialog(Context context) {
		super(context);
	}

	public FileOperateDialog(Context context, FileNewDTO fileNewDTO) {
		super(context);
		this.fileNewDTO = fileNewDTO;
	}

	/**
	 * Tags by dispatch in onClick: 101 open-way, 102 download, 103 remin, 104 rename, 105 copy,
	 * 106 move, 107 delete, 108 copy-to-other-disc, 109 favorite.
	 */
	@Override
	protected void initDialogMenu() {
			loadBTN(oneBTN, oneStr, (short) 101);
			loadBTN(twoBTN, twoStr, (short) 102);
			loadBTN(threeBTN, threeStr, (short) 103);
			loadBTN(fourBTN, fourStr, (short) 104);
			loadBTN(fiveBTN, fiveStr, (short) 105);
			loadBTN(sixBTN, sixStr, (short) 106);
			loadBTN(sevenBTN, sevenStr, (short) 107);
			loadBTN(eightBTN, eightStr, (short) 108);
			loadBTN(nineBTN, nineStr, (short) 109);
			// Must come after every loadBTN call, because it hides the rows those calls set up.
			enableShowBTN(fileNewDTO);
	}

	protected void enableShowBTN(FileNewDTO fileNewDTO) {
		if (fileNewDTO != null) {
			PermissionDTO permissionDTO = fileNewDTO.getPermissionDTO();
			// A file with no permission data is treated as fully permitted, so only the rules
			// based on its kind below restrict it.
			if (permissionDTO == null) {
				permissionDTO = new PermissionDTO();
				permissionDTO.setRead(true);
				permissionDTO.setWrite(true);
				permissionDTO.setShare(true);
				permissionDTO.setDelete(true);
				permissionDTO.setUpload(true);
				permissionDTO.setDownload(true);
				permissionDTO.setCreateFolder(true);
			}
			// System folders lose delete and write, and folders lose download, before the
			// permission center sees the DTO.
			if (fileNewDTO.isSysFolder()) {
				permissionDTO.setDelete(false);
				permissionDTO.setWrite(false);
			}
			if (fileNewDTO.isFolder()) {
				permissionDTO.setDownload(false);
			}
			// Passes this dialog as the PermissionListener, whose setNoPermissionBg hides the rows
			// for each code.
			FileDTOPermissionCenter.getInstance().setMenuNoPermission(
					permissionDTO, this);
			// Folders hide the open-way and download rows whatever their permissions say.
			if (fileNewDTO.isFolder()) {
				((View) oneBTN.getParent()).setVisibility(View.GONE);
				((View) twoBTN.getParent()).setVisibility(View.GONE);
			}
			//if it is sysfolder, copy is forbidden
			if(fileNewDTO.isSysFolder()){
				((View)fiveBTN.getParent()).setVisibility(View.GONE);
			}
			// Runs last. For personal-disc files it shows the copy-to-other-disc row and hides the
			// remin row.
			if(FileTools.isPerDiscFile(fileNewDTO)){
				((View)eightBTN.getParent()).setVisibility(View.VISIBLE);
				((View)threeBTN.getParent()).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setNoPermissionBg(int noPermissionCode) {
		switch (noPermissionCode) {
		case 1:
			((View) twoBTN.getParent()).setVisibility(View.GONE);
			break;
		case 3:
			((View) threeBTN.getParent()).setVisibility(View.GONE);
			break;
		case 4:
			((View) sevenBTN.getParent()).setVisibility(View.GONE);
			break;
		case 5:
			((View) fiveBTN.getParent()).setVisibility(View.GONE);
			((View) sixBTN.getParent()).setVisibility(View.GONE);
			break;
		case 6:
			((View) fourBTN.getParent()).setVisibility(View.GONE);
			break;
		case 15:
			((View) oneBTN.getParent()).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public FileNewDTO getFileNewDTO() {
		return fileNewDTO;
	}

	/**
	 * enableShowBTN reads this field when initDialogMenu runs, so set it before the menu is built.
	 */
	public void setFileNewDTO(FileNewDTO fileNewDTO) {
		this.fileNewDTO = fileNewDTO;
	}

	@Override
	public void onClick(View v) {
		// The cast requires every clicked view's tag to be a Short; a missing or other-typed tag
		// throws.
		short tag = (Short) v.getTag();
		switch (tag) {
		case 101:
			if (openWayBTNClickListener != null) {
				openWayBTNClickListener.OnOpenWayBTNClick();
			}
			break;
		case 102:
			if (downloadFileBTNClickListener != null) {
				downloadFileBTNClickListener.OnDownloadFileBTNClick();
			}
			break;
		case 103:
			if (reminFileBTNClickListener != null) {
				reminFileBTNClickListener.OnReminFileBTNClick();
			}
			break;
		case 104:
			if (renameFileBTNClickListener != null) {
				renameFileBTNClickListener.OnRenameFileBTNClick();
			}
			break;
		case 105://copy
			if (copyFileBTNClickListener != null) {
				copyFileBTNClickListener.OnCopyFileBTNClick();
			}
			break;
		case 106://move
			if (moveFileBTNClickListener != null) {
				moveFileBTNClickListener.OnMoveFileBTNClick();
			}
			break;
		case 107:
			if (deleteFileBTNClickListener != null) {
				deleteFileBTNClickListener.OnDeleteFileBTNClick();
			}
			break;
		case 108:
			if(copy2OtherDiscBTNClickListener != null){
				copy2OtherDiscBTNClickListener.OnCopy2OtherDiscBTNClick();
			}
			break;
		case 109:
			if(favoriteToPerDiscBTNClickListener != null){
				favoriteToPerDiscBTNClickListener.OnFavoriteToPerDiscBTNClick();
			}
		default:
			break;
		}
		// Runs after the listener for every tag, so the base class sees each click after the
		// action.
		super.onClick(v);
	}

	public void setDeleteFileBTNClickListener(
			OnDeleteFileBTNClickListener deleteFileBTNClickListener) {
		this.deleteFileBTNClickListener = deleteFileBTNClickListener;
	}

	public interface OnDeleteFileBTNClickListener {
		public void OnDeleteFileBTNClick();
	}

	public void setRenameFileBTNClickListener(
			OnRenameFileBTNClickListener renameFileBTNClickListener) {
		this.renameFileBTNClickListener = renameFileBTNClickListener;
	}

	public interface OnRenameFileBTNClickListener {
		public void OnRenameFileBTNClick();
	}

	public void setCopyFileBTNClickListener(
			OnCopyFileBTNClickListener copyFileBTNClickListener) {
		this.copyFileBTNClickListener = copyFileBTNClickListener;
	}

	public interface OnCopyFileBTNClickListener {
		public void OnCopyFileBTNClick();
	}

	public void setMoveFileBTNClickListener(
			OnMoveFileBTNClickListener moveFileBTNClickListener) {
		this.moveFileBTNClickListener = moveFileBTNClickListener;
	}

	public interface OnMoveFileBTNClickListener {
		public void OnMoveFileBTNClick();
	}

	
	public void setReminFileBTNClickListener(
			OnReminFileBTNClickListener reminFileBTNClickListener) {
		this.reminFileBTNClickListener = reminFileBTNClickListener;
	}

	public interface OnReminFileBTNClickListener {
		public void OnReminFileBTNClick();
	}

	public void setOpenWayBTNClickListener(
			OnOpenWayBTNClickListener openWayBTNClickListener) {
		this.openWayBTNClickListener = openWayBTNClickListener;
	}

	public interface OnOpenWayBTNClickListener {
		public void OnOpenWayBTNClick();
	}
	public void setDownloadFileBTNClickListener(
			OnDownloadFileBTNClickListener downloadFileBTNClickListener) {
		this.downloadFileBTNClickListener = downloadFileBTNClickListener;
	}

	public interface OnDownloadFileBTNClickListener {
		public void OnDownloadFileBTNClick();
	}
	
	public void setCopy2OtherDiscBTNClickListener(
			OnCopy2OtherDiscBTNClickListener copy2OtherDiscBTNClickListener) {
		this.copy2OtherDiscBTNClickListener = copy2OtherDiscBTNClickListener;
	}

	public interface OnCopy2OtherDiscBTNClickListener {
		public void OnCopy2OtherDiscBTNClick();
	}
	
	public void setFavoriteToPerDiscBTNClickListener(
			OnFavoriteToPerDiscBTNClickListener favoriteToPerDiscBTNClickListener) {
		this.favoriteToPerDiscBTNClickListener = favoriteToPerDiscBTNClickListener;
	}

	public interface OnFavoriteToPerDiscBTNClickListener {
		public void OnFavoriteToPerDiscBTNClick();
	}
}
