/*
 * Holds a group's id, name, notice, creator name, creation time, members and a MemberType, with
 * plain getters and setters and one alias getter; nothing is validated.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A discussion group (sc/group, sc/groups, and the Group table of GroupProvider).
 */
public class GroupDTO extends BaseDTO implements Serializable {

	/**
	 * Fixed so serialized groups stay readable after compatible field changes; changing it breaks
	 * reading of earlier serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private Long groupId;
	private String groupName;
	private String notice;
	private String createrName;
	private Date createTime;
	/**
	 * Each element is a GroupMemberDTO; the list is stored and returned as is, so it may be null,
	 * and changes made through the getter's result change this group.
	 */
	private List<GroupMemberDTO> members;
	private MemberType memberType;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<GroupMemberDTO> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMemberDTO> members) {
		this.members = members;
	}

	public MemberType getMemberType() {
		return memberType;
	}

	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}

	/**
	 * The group's name: the same value as getGroupName().
	 */
	@JsonIgnore
	public String getName() {
		// @JsonIgnore keeps Jackson from writing a second "name" property, so the JSON carries the
		// value once, under groupName.
		return groupName;
	}
}
