package com.galveza.task.service;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;
import com.galveza.util.concurrent.SingleThreadPoolExecutor;

/**
 * TaskService that runs its tasks one at a time on its own single worker thread and its own
 * container.
 */
public class SingleThreadTaskService extends TaskService {

	public SingleThreadTaskService() {
		super(new SingleThreadPoolExecutor(), new TaskContainer());
	}

	public void addFirstTask(Task task) {
		addToFirstTask(task);
	}

	/**
	 * Submits the worker loop again, so tasks made runnable again (for example restarted
	 * uploads) are picked up.
	 */
	public void autoStart() {
		pool.submit(this);
	}
}
