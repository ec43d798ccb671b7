/*
 * Defines the string codes that name each kind of message; as interface fields they are implicitly
 * static and final, so every value is a fixed constant.
 */
package com.galveza.business.moudle;

public interface MessageType {
	/** 发送文件*/
	public static String SendFileOld = "DSFile";
	/**
	 * A different string from SendFileOld, so a check against one code does not match messages
	 * carrying the other.
	 */
	public static String SendFile = "sendfile";
	/** 聊天通知*/
	public static String ChatMessage = "Chat";
	/** 新增链接 */
	public static String LinkNew = "LinkNew";
	/**新加入同步标识*/
	public static String NewSyncFolder = "NewSF";
	/** 发送文件（新）*/
	public static String SendFiles = "SF";
	/** 分享新增文件*/
	public static String ShareFileNew = "SFNew";
	/** 分享上传文件*/
	public static String ShareFileUpload = "SFUpload";
	/** 文件转码完成*/
	public static String FileConvertDone = "FileConvertDone";
	/** 参加会议*/
	public static String JoinMeeting = "JoinMeeting";
	/** 退出会议*/
	public static String ExitMeeting = "ExitMeeting";
	/** 登录通知*/
	public static String SynLogin = "SynLogin";
	/** 群聊*/
	public static String GroupChat = "GroupChat";
	/**
	 * Voice message code, with GroupSendVoice as the group form.
	 */
	public static String SendVoice = "SVoice";
	/** 群发送文件*/
	public static String GroupSendFile = "GSF";
	public static String GroupSendVoice = "GSV";
	/** 系统消息*/
	public static String SysMsg = "SysMsg";
	/** 会议*/
	public static String ConferenceAdd = "ConAdd";
	/**
	 * Counterpart to ConferenceAdd for removing a conference.
	 */
	public static String ConferenceDel = "ConDel";
	/** 强制下线*/
	public static String ForceOffline = "ForOffl";
	/** 群组成员邀请、申请*/
	public static String GroupMemberInvite = "GMInvite";
	public static String GroupMemberApply = "GMApply";
	/**
	 * Reply to a group member application, distinct from the application code itself.
	 */
	public static String GroupMemberApplyReply = "GMApplyR";
	/** 离开企业通知*/
	public static String UserLeave = "UserLea";
	/**
	 * Like UserLea, these user codes are short strings that must be matched exactly, including
	 * case.
	 */
	public static String UserJoin = "UserJoin";
	public static String UserSign = "UserSign";
	public static String UserStatusChange = "UserSCh";
	public static String UserLocked = "UserLocked";
	/** 推送动态消息*/
	public static String RDynamic = "RDynamic";
	/**个人文件空间不可用消息*/
	public static String PersonalDiskDisabled = "PersonalDiskDisabled";
}
