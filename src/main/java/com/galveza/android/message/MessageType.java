/*
 * Extends the shared MessageType with client-side constants: negative ids and display names for
 * pseudo-senders, and short string codes for message kinds such as flow, file sending, group chat,
 * group file, voice, member apply and invite, user sign-in and group invite.
 */
package com.galveza.android.message;

public interface MessageType extends com.galveza.business.moudle.MessageType {
	/**
	 * Negative ids name the pseudo-senders for system, flow, group and Welberen messages. Each value
	 * must stay distinct from the others.
	 */
	public static final long SYS_MSG_ID = -10086L;
	public static final String SYS_MSG_NAME = "System Message";
	public static final long FLOW_MSG_ID = -10000L;
	public static final String FLOW_MSG_NAME = "Flow msg";
	public static final long GROUP_MSG_ID = -10010L;
	public static final String GROUP_MSG_NAME = "group msg";
	public static final long WELBEREN_MSG_ID = -10088L;
	public static final String WELBEREN_MSG_NAME = "Welberen Message";
	
	/**
	 * Short string codes for message kinds. Fields of an interface are implicitly public static
	 * final, so the two entries below without modifiers are constants too.
	 */
	public static final String Flow = "Flow";
	public static final String SendNetFile = "SF";
	public static final String GroupChat = "GroupChat";
	public static final String GroupSendFile = "GSF";
	public static final String GroupSendVoice = "GSV";
	public static final String GroupMemberApply = "GMApply";
	public static final String GroupMemberApplyReply = "GMApplyR";
	public static final String GroupMemberInvite = "GMInvite";
	
	//用户签到消息
	String UserSign = "UserSign";
	//群组创建邀请消息
	String INVITE = "group_invite";
}
