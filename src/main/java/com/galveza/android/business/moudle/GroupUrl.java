/*
 * Relative request paths for creating and dissolving groups, for listing, adding, removing and
 * re-inviting members, and for admin group operations.
 */
package com.galveza.android.business.moudle;

/** 
 * 群组管理URL类
 */
public interface GroupUrl {
	
	/**
	 * 创建群组
	 */
	public static final String groups = "/sc/groups";
	
	/**
	 * 群组信息，一般用来解散群组
	 */
	public static final String group = "/sc/group";
	
	/**
	 * 成员信息，一般用来删除成员
	 */
	public static final String groupmember = "/sc/group/member";
	
	/**
	 * 群组成员，用来获取，添加群成员
	 */
	public static final String groupmembers = "/sc/group/members";
	
	/**
	 * 邀请成员，只是用在第二次邀请使用
	 */
	public static final String groupmemberinvite = "/sc/group/member/invite";
	
	/**
	 * admingroups and deletegroups sit under /sc/admin.
	 */
	public static final String admingroups = "/sc/admin/groups";
	
	/**
	 * The only path here under /pub instead of /sc.
	 */
	public static final String groupmemberids = "/pub/group/memberids";
	
	public static final String deletegroups = "/sc/admin/groups/delete";
}
