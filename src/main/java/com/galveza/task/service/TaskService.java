/*
 * Runs queued tasks on a thread pool. addTask stores a task in the shared container and submits
 * this same Runnable. Its run loop keeps taking the container's next runnable task and executing
 * it until none is left or flag is cleared. Each submission adds another worker over the same
 * container, so several loops may drain it at once.
 */
package com.galveza.task.service;

import com.galveza.android.util.Log;
import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用线程池的方法实现
 * 
 *
 */
public class TaskService implements Runnable {
	protected static final String TAG = "TaskService";
	private static final TaskService SERVICE = new TaskService();
	protected TaskContainer container;
	protected ExecutorService pool;
	/**
	 * Cleared to stop run loops, which check it only before taking the next task.
	 */
	protected boolean flag = true;

	private TaskService() {
		container = new TaskContainer();
		pool = Executors.newScheduledThreadPool(5);
	}

	protected TaskService(ExecutorService pool, TaskContainer container) {
		this.pool = pool;
		this.container = container;
	}

	public synchronized static TaskService getInstance() {
		return SERVICE;
	}

	public TaskContainer getContainer() {
		return container;
	}

	public void setContainer(TaskContainer container) {
		this.container = container;
	}

	public ExecutorService getPool() {
		return pool;
	}

	public void setPool(ExecutorService pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		while (flag) {
			Task task = container.getRuningTask();
			if (task == null)
				break;

			try {
				// A failing task is logged and the loop moves on, so one exception does not end
				// the worker.
				task.doTask();
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}

	public void addTask(Task task) {
		container.addTask(task);
		Log.d(TAG, "addTask taskId:" + task.getTaskId());
		pool.submit(this);
	}

	public void addToFirstTask(Task task) {
		container.addTask(task);
		Log.d(TAG, "addTask taskId:" + task.getTaskId());
		pool.submit(this);
	}

	public void terminat() {
		if (pool != null)
			pool.shutdownNow();
	}

}
