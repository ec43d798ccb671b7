package com.galveza.android.background;

import com.galveza.android.business.moudle.TransportDTO;

/**
 * 后台传输任务：对应数据库 Transport 表中的一行
 */
public interface TransportTask {

	/**
	 * 设置任务状态，-1 要求任务退出，4 暂停
	 */
	void setTaskStatus(long taskStatus);

	/**
	 * 任务对应的传输记录
	 */
	TransportDTO getTransportDTO();
}
