package com.galveza.task.executeable;

import com.galveza.task.Task;

/**
 * Does the work of a task.
 */
public interface TaskExecuteable {

	void executeTask(Task task);
}
