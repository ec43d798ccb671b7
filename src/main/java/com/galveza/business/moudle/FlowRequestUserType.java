package com.galveza.business.moudle;

/**
 * Plain int codes starting at 1. Interface fields are implicitly public static final.
 */
public interface FlowRequestUserType {
	//请求者
	int request=1;
	//转办人
	int transfer=2;
	//审批者
	int approve=3;
}
