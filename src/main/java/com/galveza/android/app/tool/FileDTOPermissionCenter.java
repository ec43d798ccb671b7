package com.galveza.android.app.tool;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.business.moudle.PermissionDTOConverter;
import com.galveza.android.tools.Tools;
import com.welberen.m.welberen.R;

/**
 * Turns a file's PermissionDTO into greyed or hidden actions and refusal toasts, for the
 * FileNewDTO screens (the successor of PermissionCenter). As there, a null DTO or the manage
 * permission restricts nothing, nor does an unfilled DTO (no flag set: the roots' own). "check"
 * methods only answer; "show" methods also toast and return true when the action is refused.
 */
public class FileDTOPermissionCenter {

	/** Codes given to PermissionCenter.PermissionListener.setNoPermissionBg. */
	public static final int DOWNLOAD = 1;
	public static final int SHARE = PermissionCenter.SHARE;
	public static final int REMIND = PermissionCenter.REMIND;
	public static final int DELETE = PermissionCenter.DELETE;
	public static final int MOVE = PermissionCenter.MOVE;
	public static final int RENAME = PermissionCenter.RENAME;
	public static final int OPEN_WAY = PermissionCenter.OPEN_WAY;
	public static final int READ = 15;
	public static final int NEW_FILE = 16;

	private volatile static FileDTOPermissionCenter instance;

	public static FileDTOPermissionCenter getInstance() {
		if (instance == null) {
			synchronized (FileDTOPermissionCenter.class) {
				if (instance == null) {
					instance = new FileDTOPermissionCenter();
				}
			}
		}
		return instance;
	}

	private boolean restricted(PermissionDTO permission) {
		return permission != null && !permission.isManage()
				&& PermissionDTOConverter.permissionDTO2Long(permission) != 0;
	}

	/************************************ checks ************************************/

	public boolean checkNoDeletePermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isDelete();
	}

	public boolean checkNoDownloadPermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isDownload();
	}

	/**
	 * Writing covers renaming, moving, editing and adding files to a folder.
	 */
	public boolean checkNoEditPermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isWrite();
	}

	/**
	 * Reminding needs some access to the file: read, write or local.
	 */
	public boolean checkNoRemindPermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isRead()
				&& !permission.isWrite() && !permission.isLocal();
	}

	public boolean checkNoSharePermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isShare();
	}

	public boolean checkNoUploaddPermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isUpload();
	}

	public boolean checkNoNewFolder(PermissionDTO permission) {
		return restricted(permission) && !permission.isCreateFolder();
	}

	/**
	 * True when the file can be viewed and nothing else: no write, delete, upload, download,
	 * share or local permission.
	 */
	public boolean checkOnlyReadPermission(PermissionDTO permission) {
		return restricted(permission) && permission.isRead()
				&& !permission.isWrite() && !permission.isDelete()
				&& !permission.isUpload() && !permission.isDownload()
				&& !permission.isShare() && !permission.isLocal();
	}

	/**
	 * True when the file may be shared but not downloaded, so its links can only preview.
	 */
	public boolean checkOnlySharePermission(PermissionDTO permission) {
		return restricted(permission) && permission.isShare()
				&& !permission.isDownload();
	}

	/**
	 * The file can be opened at all only with read, write or local permission.
	 */
	private boolean checkNoReadPermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isRead()
				&& !permission.isWrite() && !permission.isLocal();
	}

	/**
	 * Opening in another app, or sending back a copy edited there, needs the local permission.
	 */
	private boolean checkNoLocalPermission(PermissionDTO permission) {
		return restricted(permission) && !permission.isLocal();
	}

	/************************************ toasts ************************************/

	private boolean toastIf(boolean isNoPermission, Context context, int stringId) {
		if (isNoPermission) {
			Tools.toast(context, stringId);
		}
		return isNoPermission;
	}

	public boolean showNoReadPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoReadPermission(permission), context, R.string.no_read_permission);
	}

	public boolean showNoDeletePermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoDeletePermission(permission), context, R.string.no_delete_permission);
	}

	public boolean showNoDownloadPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoDownloadPermission(permission), context, R.string.no_permission);
	}

	public boolean showNoRemindPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoRemindPermission(permission), context, R.string.no_remind_permission);
	}

	public boolean showNoSharePermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoSharePermission(permission), context, R.string.no_link_permission);
	}

	public boolean showNoUploadPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoUploaddPermission(permission), context, R.string.no_permission);
	}

	public boolean showNoNewFolderPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoNewFolder(permission), context, R.string.no_permission);
	}

	public boolean showNoLocalPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoLocalPermission(permission), context, R.string.no_permission);
	}

	public boolean showNoOpenWayPermissionToast(Context context, PermissionDTO permission) {
		return toastIf(checkNoLocalPermission(permission), context, R.string.no_permission);
	}

	/**
	 * code names the editing action refused: MOVE, RENAME, NEW_FILE...
	 */
	public boolean showNoEditPermissionToast(Context context, PermissionDTO permission, int code) {
		int stringId;
		switch (code) {
		case MOVE:
			stringId = R.string.no_move_permission;
			break;
		case RENAME:
			stringId = R.string.no_rename_permission;
			break;
		default:
			stringId = R.string.no_permission;
			break;
		}
		return toastIf(checkNoEditPermission(permission), context, stringId);
	}

	/************************************ menus ************************************/

	/**
	 * Reports each refused action of a file's menu to p, by the codes above.
	 */
	public void setMenuNoPermission(PermissionDTO permission,
			PermissionCenter.PermissionListener p) {
		if (checkNoDownloadPermission(permission)) {
			p.setNoPermissionBg(DOWNLOAD);
		}
		if (checkNoSharePermission(permission)) {
			p.setNoPermissionBg(SHARE);
		}
		if (checkNoRemindPermission(permission)) {
			p.setNoPermissionBg(REMIND);
		}
		if (checkNoDeletePermission(permission)) {
			p.setNoPermissionBg(DELETE);
		}
		if (checkNoEditPermission(permission)) {
			p.setNoPermissionBg(MOVE);
			p.setNoPermissionBg(RENAME);
		}
		if (checkNoLocalPermission(permission)) {
			p.setNoPermissionBg(OPEN_WAY);
		}
		if (checkNoReadPermission(permission)) {
			p.setNoPermissionBg(READ);
		}
	}

	/**
	 * Greys a menu item: textColor is a colour resource for its R.id.text, imageId the drawable
	 * for its R.id.icon. A null view, or a view without them, is left alone.
	 */
	public void setTextAndImage(Context context, View view, int textColor, int imageId) {
		if (view != null) {
			TextView text = (TextView) view.findViewById(R.id.text);
			if (text != null) {
				text.setTextColor(context.getResources().getColor(textColor));
			}
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			if (icon != null) {
				icon.setImageResource(imageId);
			}
		}
	}

}
