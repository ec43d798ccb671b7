package com.galveza.task;

/**
 * A unit of work run by a TaskService. The id is unique within the process.
 */
public interface Task {

	long getTaskId();

	void doTask();
}
