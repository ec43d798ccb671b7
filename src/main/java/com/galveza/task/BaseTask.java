package com.galveza.task;

import com.galveza.task.executeable.TaskExecuteable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Task with a process-wide unique id. doTask hands the task to its executeable; subclasses
 * without one override doTask.
 */
public abstract class BaseTask implements Task {

	private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

	protected long taskId = IDS.incrementAndGet();
	protected Object data;
	protected TaskExecuteable executeable;

	/**
	 * @param data what the task works on (may be null)
	 * @param executeable runs the task in doTask (may be null when doTask is overridden)
	 */
	public BaseTask(Object data, TaskExecuteable executeable) {
		this.data = data;
		this.executeable = executeable;
	}

	@Override
	public long getTaskId() {
		return taskId;
	}

	@Override
	public void doTask() {
		executeable.executeTask(this);
	}
}
