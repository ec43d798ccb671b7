package com.galveza.android.flow;

/**
 * 流程结束回调，在执行流程的线程上调用
 */
public interface FlowFinish {

	/**
	 * @param result
	 *            流程中各任务写入的结果
	 * @param params
	 */
	void flowFinish(FlowTaskResult result, Object... params);
}
