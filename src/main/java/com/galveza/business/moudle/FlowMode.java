package com.galveza.business.moudle;

/**
 * Filter for which approval flows to list. Its Owner is unrelated to FileModeType.Owner.
 */
public enum FlowMode {
	Todo,//待办
	Approved,//已审批
	Owner,//自己
	Completed//已完成
}
