/*
 * Holds the request paths for meeting and conference operations as string constants, which callers
 * read by name; there is no method or shared state. Most paths sit under /sc/conf/. The document
 * delete, empty and lookup-by-id paths use /sc/conference/ instead. The video meeting pair uses
 * /sc/meeting/ and /pub/meeting/.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * Fields declared in an interface are implicitly public, static and final, so each path is a
 * compile-time constant and can appear wherever Java requires one, such as an annotation
 * attribute.
 */
public interface ConferenceUrl {
	/**
	 * 发起会议
	 */
	String createMeetingRoom = "/sc/conf/createMeetingRoom";
	/**
	 * 加入会议
	 */
	String joinMeeting = "/sc/conf/joinMeeting";
	/**
	 * 获取会议中成员列表
	 */	
	String getConferenceMembers = "/sc/conf/getConferenceMembers";
	/**
	 * 获取我的会议（列表）
	 */
	String getConferenceList = "/sc/conf/getConferenceList";
	/**
	 * 获取会议
	 */
	String getConference = "/sc/conf/getConference";
	/**
	 * 获取会议中的文档
	 */
	String getConferenceDocs = "/sc/conf/getConferenceDocs";
	/**
	 * 添加会议文档
	 */
	String addConferenceDoc = "/sc/conf/addConferenceDoc";
	/**
	 * 添加企业文档到会议
	 */
	String addConfDocFromEntDisk = "/sc/conf/addConfDocFromEntDisk";
	/**
	 * 添加个人文档到会议
	 */
	String addConfDocFromPersonalDisk = "/sc/conf/addConfDocFromPersonalDisk";
	/**
	 * 退出会议
	 */
	String exitMeeting = "/sc/conf/exitMeeting";
	/**
	 * 
	 * 更新会议状态
	 */
	String updateConfStatus = "/sc/conf/updateConfStatus";
	/**
	 * 检查会议文档上传
	 */
	String checkConfDocUpload = "/sc/conf/checkConfDocUpload";
	/**
	 * 会议成员邀请中，加入，拒绝，离开等状态更新
	 */
	String updateConfMemberStatus = "/sc/conf/updateConfMemberStatus";
	/**
	 * 删除会议文件
	 */
	String deleteConfDoc = "/sc/conference/deleteConfDoc";
	/**
	 * 删除会议
	 */
	String deleteConf = "/sc/conf/deleteConf";
	/**
	 * 清空会议文件
	 */
	String emptyConfDoc = "/sc/conference/emptyConfDoc";
	/**
	 * 获取会议文件
	 */
	String getConferenceDocById = "/sc/conference/getConferenceDocById";

	/**
	 * 发送视频会议
	 */
	String sendMeeting = "/sc/meeting/sendMeeting";	
	/**
	 * 创建视频会议token
	 */
	String createMeetingToken = "/pub/meeting/createMeetingToken";
	
}
