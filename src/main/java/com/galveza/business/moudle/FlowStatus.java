package com.galveza.business.moudle;

/**
 * Status codes from 0 to 5. They are plain ints, so any other int also compiles.
 */
public interface FlowStatus {
	//申请
	int REQUEST=0;
	//等待审批
	int WAIT=1;	
	//转办
	int TRANSFER=2;
	//同意
	int AGREE=3;
	//拒绝
	int REJECT=4;	
	//报废
	int SCRAP=5;
}
