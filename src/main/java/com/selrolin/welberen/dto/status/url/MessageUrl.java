package com.selrolin.welberen.dto.status.url;

/**
 * 
 * 消息有关接口
 *
 */
public interface MessageUrl {
	/**
	 * 保存消息
	 * 
	 */
	String saveMsg = "/sc/msg/saveMsg";
	/**
	 * 获取未接收到的消息
	 * 
	 */
	String getUnreadMsg = "/sc/msg/getUnreadMsg";
	/**
	 * 获取历史聊天记录（分页）
	 * 
	 */
	String getPagedChatHistory = "/sc/msg/getPagedChatHistory";
	/**
	 * 获取聊天记录
	 * 
	 */
	String getChatRecord = "/sc/msg/getChatRecord";
	/**
	 * 获取个人相关系统消息
	 * 
	 */
	String getSysMsgHistory = "/sc/msg/getSysMsgHistory";
	/**
	 * 消息未送达时，发送确认消息
	 * 
	 */
	String confirmMsg = "/sc/msg/confirmMsg";
	/**
	 * 创建系统消息(用户/管理员都有可能)
	 * 
	 */
	String createSysMsg = "/pub/msg/createSysMsg";
	/**
	 * 修改系统消息(仅用于用户未送达/缓存时使用)
	 * 
	 */
	String updateSysMsg = "/pub/msg/updateSysMsg";
	/**
	 * 批量保存消息
	 * 
	 */
	String saveMsgs = "/sc/msg/saveMsgs";
	/**
	 * 取消发送消息(用户消息是批量发的)
	 * 
	 */
	String cancelSendSysMsg = "/pub/msg/cancelSendSysMsg";


	/**
	 * 根据状态获取系统消息
	 * 
	 */
	String getSysMsgByStatus = "/pub/msg/getSysMsgByStatus";
}
