/*
 * Client for the group endpoints: each public method turns one call into one HTTP request through
 * the BaseServer helpers, then parses the JSON reply with json2DTO into a BaseDTO of the expected
 * payload. urString is passed through unchanged as the first argument of every request. GET and
 * PUT calls hand the param's data map to requestStringService, and create-style calls hand the
 * whole param to postParamService. A few calls instead build a query string from the groupid and
 * userid entries. No state is kept between calls, so the methods can be called in any order.
 */
package com.galveza.business.server.impl;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMembersDTO;
import com.galveza.business.moudle.GroupsDTO;
import com.galveza.business.server.BaseServer;
import com.galveza.net.http.HttpExecute;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * 群服务
 * 
 */
public class GroupServer extends BaseServer {

	final static String TAG = "GroupServer";
	
	public GroupServer(String baseAddr) {
		super(baseAddr);
	}

	/**
	 * 获取全部群组
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupsDTO> getAllGroupList(String urString, BaseParam<HashMap<String, String>> param) {
		// Sends the data map with GET to the admin path; the other listing methods use /sc/groups
		// instead.
		String str = requestStringService(urString, "/sc/admin/groups",
				param.getData(), HttpExecute.HttpMethod.GET);
		// The empty anonymous TypeReference subclass keeps the full generic type
		// BaseDTO<GroupsDTO> at runtime, so the payload is parsed as GroupsDTO; every other method
		// uses the same pattern.
		return json2DTO(str, new TypeReference<BaseDTO<GroupsDTO>>() {
		});
	}
	
	/**
	 * 获取群组列表
	 * @param urString
	 * @param param
	 * @return
	 */
	private BaseDTO<GroupsDTO> getGroupList(String urString, BaseParam<HashMap<String, String>> param) {
		String str = requestStringService(urString, "/sc/groups",
				param.getData(), HttpExecute.HttpMethod.GET);
		return json2DTO(str, new TypeReference<BaseDTO<GroupsDTO>>() {
		});
	}
	
	/**
	 * 获取加入的群组列表
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupsDTO> getJoinGroupList(String urString, BaseParam<HashMap<String, String>> param) {
		// Makes exactly the same request as getUnJoinGroupList; the two differ only in what the
		// caller puts in param's data map.
		return getGroupList(urString, param);
	}
	
	/**
	 * 获取未加入的群组列表
	 * 
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupsDTO> getUnJoinGroupList(String urString,BaseParam<HashMap<String, String>> param) {
		return getGroupList(urString, param);
	}

	/**
	 * 创建群组
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupDTO> createGroup(String urString, BaseParam param) {
		String str = postParamService(urString, "/sc/group", param);
		return json2DTO(str, new TypeReference<BaseDTO<GroupDTO>>(){});
	}
	
	/**
	 * 获取群组信息
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupDTO> getGroupInfo(String urString, BaseParam<HashMap<String, String>> param) {
		// Only groupid is read from the data map and appended to the path, so other map entries
		// are not sent; a missing groupid is appended as the text null by string concatenation.
		String str = requestStringService(urString, "/sc/group" + "?groupid=" + param.getData().get("groupid"),  HttpExecute.HttpMethod.GET);
		return json2DTO(str, new TypeReference<BaseDTO<GroupDTO>>(){});
	}
	
	/**
	 * 修改群组信息
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupDTO> updateGroupInfo(String urString, BaseParam param) {
		// Unlike createGroup, this passes the whole param to requestStringService with POST rather
		// than going through postParamService.
		String str = requestStringService(urString, "/sc/group",  param, HttpExecute.HttpMethod.POST);
		return json2DTO(str, new TypeReference<BaseDTO<GroupDTO>>(){});
	}
	
	/**
	 * 删除群组
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO deleteGroup(String urString, BaseParam<HashMap<String, String>> param) {
		// Only groupid from the data map is sent, as a query parameter on a POST; the reply has no
		// typed payload, so a raw BaseDTO is returned.
		String str = requestStringService(urString, "sc/remove/group" + "?groupid=" + param.getData().get("groupid"),  HttpExecute.HttpMethod.POST);
		return json2DTO(str, new TypeReference<BaseDTO>() {});
	}
	/**
	 * 查看群成员
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupMembersDTO> getGroupMembers(String urString, BaseParam<HashMap<String, String>> param) {
		String str = requestStringService(urString, "/sc/group/members",  param.getData(), HttpExecute.HttpMethod.GET);
		return json2DTO(str, new TypeReference<BaseDTO<GroupMembersDTO>>(){});
	}
	
	/**
	 * 添加群成员
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupDTO> addGroupMembers(String urString, BaseParam param) {
		// Same helper, path and reply type as createGroup and modifyGroupMember, so only the
		// contents of param tell these three requests apart.
		String str = postParamService(urString, "/sc/group", param);
		return json2DTO(str, new TypeReference<BaseDTO<GroupDTO>>(){});
	}
	
	/**
	 * 修改群成员状态(可以设置群成员或撤销管理员)
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO<GroupDTO> modifyGroupMember(String urString, BaseParam param) {
		String str = postParamService(urString, "/sc/group", param);
		return json2DTO(str, new TypeReference<BaseDTO<GroupDTO>>(){});
	}
	
	/**
	 * 申请加入群
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO applyForJoinGroup(String urString, BaseParam param) {
		// Posts the whole param to /sc/group/member; processingByJoinGroup uses the same path with
		// PUT and the data map.
		String str = postParamService(urString, "/sc/group/member", param);
		return json2DTO(str, new TypeReference<BaseDTO>(){});
	}
	
	
	/**
	 * 处理用户加群
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO processingByJoinGroup(String urString, BaseParam<HashMap<String, String>> param) {
		String str = requestStringService(urString, "/sc/group/member",  param.getData(), HttpExecute.HttpMethod.PUT);
		return json2DTO(str, new TypeReference<BaseDTO>(){});
	}
	
	/**
	 * 处理管理员邀请加群
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO processingByInviteGroup(String urString, BaseParam<HashMap<String, String>> param) {
		// Same as processingByJoinGroup except for the /invite path.
		String str = requestStringService(urString, "/sc/group/member/invite",  param.getData(), HttpExecute.HttpMethod.PUT);
		return json2DTO(str, new TypeReference<BaseDTO>(){});
	}
	
	/**
	 * 管理员撤销群用户或用户退群
	 * @param urString
	 * @param param
	 * @return
	 */
	private BaseDTO deleteGroupMemberOrQuitGroup(String urString, BaseParam<HashMap<String, String>> param) {
		// groupid and userid are both taken from the data map and put into the query string;
		// postParamService gets no param object here, so nothing else in param is sent.
		String str = postParamService(urString, "sc/remove/groupmember" + "?groupid=" + param.getData().get("groupid") + "&userid=" + param.getData().get("userid"));
		return json2DTO(str, new TypeReference<BaseDTO>(){});
	}
	
	/**
	 * 管理员撤销群用户
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO deleteGroupMember(String urString, BaseParam<HashMap<String, String>> param) {
		// Identical request to quitGroup; the two differ only in the groupid and userid the caller
		// supplies.
		return deleteGroupMemberOrQuitGroup(urString, param);
	}
	
	/**
	 * 用户退出群
	 * @param urString
	 * @param param
	 * @return
	 */
	public BaseDTO quitGroup(String urString, BaseParam<HashMap<String, String>> param) {
		return deleteGroupMemberOrQuitGroup(urString, param);
	}
	
}
