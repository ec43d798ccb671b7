/*
 * Holds the string values used as a file's space type, and interface fields are implicitly public
 * static final.
 */
package com.galveza.business.moudle;

public interface FileType {
	String PERSONAL_FILE 	= "onlinedisk"; // 个人磁盘
	String GROUP_SEND_FILE	= "groupfile"; // 讨论组发文件空间
	String ENT_FILE 		= "sharedisk"; // 共享磁盘
	String CONFERENCE_DOC 	= "conferenceDoc"; // 会议文档
	/**
	 * Same value as GROUP_SEND_FILE, so the two cannot be told apart at runtime.
	 */
	String GROUP_FILE 		= "groupfile";
	String SEND_FILE 		= "sendfile";
	String USER_ICON 		= "icon";
	String ENT_LOGO 		= "EntLogo";
	String MAIL_ATTACH 		= "mail_attach";
	String BACKUP_ENT_FILE = "backup_ent_file";
	String SEND_VOICE = "sendvoice";
	String GROUP_SEND_VOICE = "groupsendvoice";
}
