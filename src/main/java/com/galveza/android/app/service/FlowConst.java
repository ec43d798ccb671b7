/*
 * Holds groups of integer flow codes, one public array per situation; code 4 is in both the
 * not-logged-in and message-error groups.
 */
package com.galveza.android.app.service;

public class FlowConst {
	public static final int[] NOLOGIN_FLOW=new int[]{2,3,4,6,8,9,10};//未登录的
	public static final int[] GETMESG_ERROR_FLOW=new int[]{4};//获取信息错误时
	public static final int[] RELOGIN_FLOW=new int[]{1};
	public static final int[] UPLOADUSERSTATUS_FLOW = new int[]{5};//上传用户在线状态
	public static final int[] getDepartmentAndUsersLis_FLOW = new int[]{3};//加载用户信息
}
