/*
 * Backed by a ConcurrentHashMap, so tasks on different threads can read and write results
 * concurrently.
 */
package com.galveza.android.flow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程结果：一次流程的所有任务共用，按任务 id 存取各任务的结果
 */
public class FlowTaskResult {

	private final Map<Integer, Object> results = new ConcurrentHashMap<Integer, Object>();

	/**
	 * 获取任务结果，没有时为 null
	 */
	public Object get(int taskId) {
		return results.get(taskId);
	}

	/**
	 * 保存任务结果，null 表示移除
	 */
	public void put(int taskId, Object result) {
		// ConcurrentHashMap rejects null values, hence the removal.
		if (result == null) {
			results.remove(taskId);
		} else {
			results.put(taskId, result);
		}
	}
}
