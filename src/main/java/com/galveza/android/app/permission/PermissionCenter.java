/*
 * Decides which file actions a PermissionDTO forbids, and either greys them out through a
 * PermissionListener or shows a toast and returns true. A null permission, or one with manage
 * rights, restricts nothing. Action ids are the int constants below, passed to
 * PermissionListener.setNoPermissionBg. setTextAndImage is a helper a listener can use to recolour
 * a button's text and icon. One shared instance comes from getInstance.
 */
package com.galveza.android.app.permission;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.galveza.android.fundation.R;
import com.galveza.android.tools.Tools;

@Deprecated
public class PermissionCenter {

	public static final int FAVORITE = 1;
	public static final int SHARE = 2;
	public static final int REMIND = 3;
	public static final int DELETE = 4;
	public static final int MOVE = 5;
	public static final int RENAME = 6;
	public static final int OPEN_WAY = 7;
	public static final int UPLOAD = 8;
	public static final int NEW_FOLDER = 9;
	public static final int JUMP_TO = 10;
	public static final int LINK_SET = 11;
	public static final int MORE = 12;
	public static final int COMMENT = 13;
	public static final int LABEL = 14;

	/**
	 * volatile is needed for double-checked locking, so another thread never sees a partly built
	 * instance.
	 */
	private volatile static PermissionCenter instance;

	public static PermissionCenter getInstance() {
		if (instance == null) {
			synchronized (PermissionCenter.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each creating an instance.
				if (instance == null) {
					instance = new PermissionCenter();
				}
			}
		}
		return instance;
	}

	// bottom tools-bar 权限

	public void setBottomToolsBarNoPermissionBg(PermissionDTO permission,
			PermissionListener p) {

		// Each missing flag greys its own actions; read and local only matter once write is
		// missing. Example: write=false and read=true greys move and rename but keeps favorite,
		// remind and open-way.
		if (permission != null && !permission.isManage()) {
			if (!permission.isShare()) {
				p.setNoPermissionBg(SHARE);
			}
			if (!permission.isDelete()) {
				p.setNoPermissionBg(DELETE);
			}
			if (!permission.isWrite()) {
				p.setNoPermissionBg(MOVE);
				p.setNoPermissionBg(RENAME);
				if (!permission.isRead() && !permission.isLocal()) {
					p.setNoPermissionBg(FAVORITE);
					p.setNoPermissionBg(REMIND);
					p.setNoPermissionBg(OPEN_WAY);
				}
			}
		}

	}

	public void setBottomBarNoPermissionBg(PermissionDTO permission,
			PermissionListener p) {

		// New folder is greyed only when both upload and write are missing; having upload without
		// write keeps both enabled.
		if (permission != null && !permission.isManage()
				&& !permission.isUpload()) {
			p.setNoPermissionBg(UPLOAD);
			if (!permission.isWrite()) {
				p.setNoPermissionBg(NEW_FOLDER);
			}
		}

	}

	/**
	 * <li>没有文件读权限时，吐丝提示
	 */
	public boolean makeNoReadPermissionToast(Context context,
			PermissionDTO permission) {
		boolean isNoPermission = false;
		// Blocks only when write, read and local are all false, the same test the tools bar uses
		// for favorite.
		if (permission != null && !permission.isManage()
				&& !permission.isWrite() && !permission.isRead()
				&& !permission.isLocal()) {
			Tools.toast(context, R.string.no_read_permission);
			isNoPermission = true;
		}

		return isNoPermission;
	}

	/**
	 * <li>没有收藏或提醒权限时，吐丝提示
	 */
	public boolean makeNoFavoriteRemindPermissionToast(Context context,
			PermissionDTO permission, boolean isFavorite) {
		boolean isNoPermission = false;
		if (permission != null && !permission.isManage()
				&& !permission.isWrite() && !permission.isRead()
				&& !permission.isLocal()) {
			// Same rule as the read check; isFavorite only picks which message is shown.
			if (isFavorite) {
				Tools.toast(context, R.string.no_favorite_permission);
			} else {
				Tools.toast(context, R.string.no_remind_permission);
			}
			isNoPermission = true;
		}

		return isNoPermission;
	}

	/**
	 * <li>没有分享权限时，吐丝提示
	 */
	public boolean makeNoSharePermissionToast(Context context,
			PermissionDTO permission) {
		boolean isNoPermission = false;
		if (permission != null && !permission.isManage()
				&& !permission.isShare()) {
			Tools.toast(context, R.string.no_link_permission);
			isNoPermission = true;
		}

		return isNoPermission;
	}

	/**
	 * <li>没有删除权限时，吐丝提示
	 */
	public boolean makeNoDeletePermissionToast(Context context,
			PermissionDTO permission) {
		boolean isNoPermission = false;
		if (permission != null && !permission.isManage()
				&& !permission.isDelete()) {
			Tools.toast(context, R.string.no_delete_permission);
			isNoPermission = true;
		}

		return isNoPermission;
	}

	/**
	 * <li>没有移动或重命名权限时，吐丝提示
	 * 
	 * @param isMove
	 *            判断是移动或重命名
	 */
	public boolean makeNoMoveRenamePermissionToast(Context context,
			PermissionDTO permission, boolean isMove) {
		boolean isNoPermission = false;
		// Move and rename both depend on write alone.
		if (permission != null && !permission.isManage()
				&& !permission.isWrite()) {
			if (isMove) {
				Tools.toast(context, R.string.no_move_permission);
			} else {
				Tools.toast(context, R.string.no_rename_permission);
			}
			isNoPermission = true;
		}

		return isNoPermission;
	}

	/**
	 * 权限接口
	 * 
	 */
	public interface PermissionListener {
		/**
		 * Called once for each forbidden action with one of the constants above, so it may be
		 * called several times in one pass.
		 */
		void setNoPermissionBg(int id);
	}

	/*************************************************** 共用 *****************************************************/

	public void setTextAndImage(Context context, View view, int textColor,
			int imageId) {

		// textColor is a colour resource id, not an ARGB value; a missing text or icon child is
		// skipped.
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
