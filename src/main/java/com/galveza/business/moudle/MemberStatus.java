package com.galveza.business.moudle;

/**
 * invite and apply are pending states that end in active or refuse.
 */
public enum MemberStatus {
	invite, // 被邀请 还未确认
	apply, // 申请 等待审核
	active, // 已加入
	refuse; // 拒绝
}
