/*
 * Maps cached icons and disk files to local paths by joining a LocalURL folder name with ids and a
 * file name through FileUtil.josinPathBySeparator. Methods returning a QYFile create the parent
 * directory whenever the file itself does not exist, so the caller can write to it straight away;
 * the file itself is never created here. The boolean methods build the same paths but only test
 * existence and create nothing. Segment order differs between trees, so a getter and its matching
 * existence check must join identical segments to see the same file.
 */
package com.galveza.android.file;

import com.galveza.android.filesys.QYFile;
import com.galveza.util.FileUtil;

public class QYFileStore implements FileStore {

	/**
	 * Path is the icon folder plus the file name; a missing parent folder is created so a
	 * downloaded icon can be saved there.
	 */
	public QYFile getSDIconFile(String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.ICONFOLDER, fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	public QYFile getTransportIconFile(String fileName) {
		// A null name yields null instead of a path, so callers must check the result.
		if (fileName == null) {
			return null;
		}
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.TRANSPORTFOLDER, fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Existence test for the path getTransportIconFile builds; returns false for a null name and
	 * never creates folders.
	 */
	public boolean getTransportIconFileExist(String fileName) {
		boolean flag = false;
		if (fileName == null) {
			return flag;
		}
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.TRANSPORTFOLDER, fileName));
		if (qyFile != null && qyFile.exists()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Example: ent_id 3, network_id 7 and a.doc join sharedDisk, 3, 7, a.doc in that order, and
	 * the parent folder is created if a.doc is absent.
	 */
	public QYFile getEntFile(long ent_id, long network_id, String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.SHAREDDISK, ent_id, network_id, fileName));
		if (qyFile != null && !qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Despite the get prefix, returns whether the getEntFile path already exists, without creating
	 * folders.
	 */
	public boolean getEnterFile(long ent_id, long network_id, String fileName) {
		boolean flag = false;
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.SHAREDDISK, ent_id, network_id, fileName));
		if (qyFile != null && qyFile.exists()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Existence check matching getPersonalFile: userDisk, enterprise id, user id, file name.
	 */
	public boolean getPersonFile(long ent_id, long user_id, String fileName) {
		boolean flag = false;
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.USERDISK, ent_id, user_id, fileName));
		if (qyFile.exists()) {
			flag = true;
		}
		return flag;
	}

	public QYFile getPersonalFile(long ent_id, long user_id, String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.USERDISK, ent_id, user_id, fileName));
		if (qyFile != null && !qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Small copies put small after sharedDisk and before the ids, e.g. sharedDisk, small, 3, 7,
	 * a.png.
	 */
	public QYFile getEntSmallFile(long ent_id, long network_id, String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.SHAREDDISK, LocalURL.SMALL, ent_id, network_id,
				fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Same layout for the personal disk: userDisk, small, enterprise id, user id, file name.
	 */
	public QYFile getPerSmallFile(long ent_id, long user_id, String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.USERDISK, LocalURL.SMALL, ent_id, user_id, fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Existence check against the getEntSmallFile path; nothing is created.
	 */
	public boolean getEnterSmallFile(long ent_id, long network_id,
			String fileName) {
		boolean flag = false;
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.SHAREDDISK, LocalURL.SMALL, ent_id, network_id,
				fileName));
		if (qyFile != null && qyFile.exists()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Existence check against the getPerSmallFile path; nothing is created.
	 */
	public boolean getPersonSmallFile(long ent_id, long user_id, String fileName) {
		boolean flag = false;
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.USERDISK, LocalURL.SMALL, ent_id, user_id, fileName));
		if (qyFile != null && qyFile.exists()) {
			flag = true;
		}
		return flag;
	}

	/** 获取语音聊天的保存地址 **/
	public QYFile getAudioChat(long ent_id, long user_id, String fileName) {
		// Path is audio, enterprise id, user id, file name; the parent is created so a recording
		// can be written.
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.AUDIO, ent_id, user_id, fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Same path as getAudioChat, but only reports whether the recording is present.
	 */
	public boolean existsAudioChat(long ent_id, long user_id, String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.AUDIO, ent_id, user_id, fileName));
		return qyFile.exists();
	}

	/**
	 * Offline copies put offline before userDisk, the opposite order from small files: offline,
	 * userDisk, enterprise id, user id, file name.
	 */
	public QYFile getOfflinePersonalFile(long ent_id, long user_id,
			String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.OFFLINE, LocalURL.USERDISK, ent_id, user_id, fileName));
		if (qyFile != null && !qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Shared-disk counterpart: offline, sharedDisk, enterprise id, network id, file name.
	 */
	public QYFile getOfflineEntFile(long ent_id, long network_id,
			String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.OFFLINE, LocalURL.SHAREDDISK, ent_id, network_id,
				fileName));
		if (qyFile != null && !qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Group files follow the shared-disk pattern under groupDisk, keyed by enterprise id and
	 * network id.
	 */
	@Override
	public QYFile getGroupFile(long ent_id, long network_id, String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.GROUPDISK, ent_id, network_id, fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}

	/**
	 * Small group copies: groupDisk, small, enterprise id, network id, file name.
	 */
	@Override
	public QYFile getGroupSmallFile(long ent_id, long network_id,
			String fileName) {
		QYFile qyFile = new QYFile(FileUtil.josinPathBySeparator(
				LocalURL.GROUPDISK, LocalURL.SMALL, ent_id, network_id,
				fileName));
		if (!qyFile.exists()) {
			QYFile parentFold = new QYFile(qyFile.getParent());
			parentFold.mkdirs();
		}
		return qyFile;
	}
}
