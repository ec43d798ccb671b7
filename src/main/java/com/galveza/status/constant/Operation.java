/*
 * Names each request operation as one enum constant, grouped by comments into file, recycle,
 * share-link, user, contact, remind, group and client requests. Constant names mix upper- and
 * lower-case first letters, and name() returns each exactly as written, so valueOf lookups must
 * match that case. ordinal() follows declaration order, so inserting a constant anywhere but the
 * end shifts the ordinal of every constant after it.
 */
package com.galveza.status.constant;

public enum Operation {
	NewFolder, // 新建文件夹
	NewFile, // 新建文件
	RenameFolder, // 重命名文件夹
	Delete, // 删除
	DeletePermanently, //永久删除
	RenameFile, // 重命名文件
	UploadFile, // 上传文件
	EditFile, // 编辑文件
	ShareFile, // 共享文件
	Move, // 移动
	Copy, // 复制
	Lock, // 加锁
	Unlock, // 解锁
	SetFolderSize, // 设置文件夹容量
	getRecycleList, // 回收站

	CompletelyRemoveFromRecycle, // 从回收站彻底移除
	RestoreFromRecycle, // 从回收站还原
	/**
	 * emptyRecycle and EmptyRecycle further down differ only in the case of the first letter and
	 * are two separate constants.
	 */
	emptyRecycle, // manage whole、single、share recycle
	Update, // update
	RestoreVersion, // set file back to target version

	CopyToSharedDisk, //个人网盘复制到企业网盘接口

	//---shareLink operation---
	createShareLink,
	updateShareLink,
	deleteShareLink,
	getShareLink,
	getShareLinkList,
	//---user info operation--
	getUsersList,
	addUser,
	delUser,
	updateUser,
	//---- 常用联系人 -----
	delUsualContact,
	addUsualContact,
	getUsualContactList,
	//-----status list----
	getDeptAndUserWithStatus,
	//---获取文件消息记录----
	getFileMessageRecord,
	//---获取云提醒列表----
	getRemindList,
	remindFile,
	remindFolder,
	remindFolderAndFile,
	//---删除提醒---
	deleteRemindFile,
	deleteRemindFolder,
	deleteRemindFolderAndFile,
	//---获取共享的文件---
	getShareFile,
	getShareFolder,
	//---获取文件/文件夹
	getEntFolderAndFile,
	getParentFolderById,
	getEntParentIdsByFile,
	getParentEntFoldersAndSelfByFolder,
	getParentEntFoldersByFolder,
	getParentEntFoldersByFile,
	SetRemark,
	SetThumb,
	changePwd,
	//---获取视频列表---
	getConferenceList,
	//---回收站---
	getRecycleEntFolderAndFile,
	getRecyclePerFolderAndFile,
	//---彻底删除---
	deleteRecycleEntFolderAndFile,
	deleteRecyclePersonalFolderAndFile,
	emptyEntRecycle,
	emptyPersonalRecycle,
	//---还原---
	restoreEntFolderAndFile,
	restorePersonalFolderAndFile,
	//---enterprise info---
	getEntInfoByEntId,
	resetPassword,
	resetUserInfo,
	getFavorites,
	addFavorites,
	delFavorites,

	searchEntFile,
	searchPersonalFile,
	getPerFolderAndFile,
	getMediaUrl,

	checkValidationMsg,
	sendValidationMsg,
	registerDone,
	CopyPersonFile,
	/**
	 * resetPw is a separate constant from resetPassword; the two share nothing beyond the look of
	 * their names.
	 */
	resetPw,
	getPagedEntFilesByFolder,
	bindAccount,
	feedback,
	getPagedPersonalFilesByFolder,



	/**
	 * valueOf("EmptyRecycle") resolves to this constant, while valueOf("emptyRecycle") resolves to
	 * the one in the recycle group above.
	 */
	EmptyRecycle,

	getMyDeviceFolder,

	saveHtml,


	//---客户端---
	checkToken,
	getFile,
	getFiles,
	getLinkFiles,
	getDeptAndUserWithStatusByDeptId,
	getDeptAndUserWithLocal,
	getLabels,
	sendNetFile,
	acceptNetFile,
	updateFileLabel,
	updateFilesLabel,
	deleteLabel,
	deleteLabels,
	getFileComments,
	addFileComment,
	updateFileComment,
	deleteFileComment,
	searchFileByLabel,
	getLabelList,
	uploadUserAvatar,
	getUserInfo,
	logout,
	getOfflineInfo,
	checkValidationImg,
	getOcid,
	getSysMessageRecord,
	getSharedDynamic,
	getUserIcon,


	//----enter drive----------------------------------------
	getAllFiles,


	//---网盘共享---
	updateSharePer,
	getSharePer,

	//---网盘群组---
	getAllGroupList,
	getJoinGroupList,
	getUnJoinGroupList,
	createGroup,
	getGroupInfo,
	updateGroupInfo,
	deleteGroup,
	getGroupMembers,
	addGroupMembers,
	modifyGroupMember,
	applyForJoinGroup,
	agreeJoinGroup,
	rejectJoinGroup,
	agreeInviteGroup,
	rejectInviteGroup,
	deleteGroupMember,
	quitGroup,
	getSearchGroupList,
	getGroupFile,
	searchFile,
	removeSharePers,


	MoveToSharedDisk,
	shareFileReport,
	getFilesThumbs,

	unbund,

	approveList,
	approve,
	shredder,

	approveDetail,

	getFileInfo,
	changeFileInfo,
	getUnreadChatMessageNums,
	changeMoibleMsg,

	bindEmail,
	/**
	 * This is the last constant and has no trailing comma, so a constant appended after it needs a
	 * comma added here first.
	 */
	sendBindMsg


}
