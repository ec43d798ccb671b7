package com.galveza.task.container;

import com.galveza.task.Task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Queue of tasks for a TaskService. getRuningTask hands out each task once, first in first out,
 * takes it off the queue and keeps it as the current running task. (FileUploadContainer instead
 * keeps its tasks and picks them by status.)
 */
public class TaskContainer {

	private final LinkedList<Task> tasks = new LinkedList<Task>();
	private volatile Task currentRuningTask;

	public synchronized void addTask(Task task) {
		tasks.add(task);
	}

	/**
	 * The next task, removed from the queue and recorded as current; null (and no current task)
	 * when the queue is empty.
	 */
	public synchronized Task getRuningTask() {
		currentRuningTask = tasks.poll();
		return currentRuningTask;
	}

	/**
	 * The task last handed out by getRuningTask; clear() does not reset it.
	 */
	public Task getCurrentRuningTask() {
		return currentRuningTask;
	}

	/**
	 * A copy of the queued tasks, in order.
	 */
	public synchronized List<Task> getTasks() {
		return new ArrayList<Task>(tasks);
	}

	/**
	 * The queued task with this id, or the current running task when it has the id; else null.
	 */
	public synchronized Task getTask(long taskId) {
		Task current = currentRuningTask;
		if (current != null && current.getTaskId() == taskId) {
			return current;
		}
		for (Task task : tasks) {
			if (task.getTaskId() == taskId) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Takes the task off the queue (a running task keeps running).
	 */
	public synchronized void removeTask(long taskId) {
		for (Task task : tasks) {
			if (task.getTaskId() == taskId) {
				tasks.remove(task);
				return;
			}
		}
	}

	public synchronized List<Long> getAllTaskId() {
		List<Long> ids = new ArrayList<Long>();
		for (Task task : tasks) {
			ids.add(task.getTaskId());
		}
		return ids;
	}

	public synchronized void clear() {
		tasks.clear();
	}
}
