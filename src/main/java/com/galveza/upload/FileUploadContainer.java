/*
 * Selects and filters upload tasks by their numeric status. Every stored Task is cast to
 * FileUploadTask, so any other type in the list throws ClassCastException. Each scan builds and
 * returns a new list.
 */
package com.galveza.upload;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;

import java.util.ArrayList;
import java.util.List;

public class FileUploadContainer extends TaskContainer {

	@Override
	public synchronized Task getRuningTask() {
		// Returns the first task in list order whose status is 1 or 2, or null when none matches.
		// TaskService's run loop treats null as no work left.
		Task result = null;
		List<Task> tasks = getTasks();
		for (Task task : tasks) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			if (fileUploadTask.getTaskStatus() == 1L
					|| fileUploadTask.getTaskStatus() == 2L) {
				result = task;
				break;
			}
		}
		return result;
	}
	
	public synchronized List<FileUploadTask> getFailTask(){
		List<FileUploadTask> tasks = new ArrayList<FileUploadTask>();
		for (Task task : getTasks()) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			// Status 6 counts as failed here and 5 as finished below.
			if (fileUploadTask.getTaskStatus() == 6L) {
				tasks.add(fileUploadTask);
			}
		}
		return tasks;
	}

	public synchronized List<FileUploadTask> getFinishTask() {
		List<FileUploadTask> tasks = new ArrayList<FileUploadTask>();
		for (Task task : getTasks()) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			if (fileUploadTask.getTaskStatus() == 5L) {
				tasks.add(fileUploadTask);
			}
		}
		return tasks;
	}

	public synchronized List<FileUploadTask> getAllTask() {
		List<FileUploadTask> tasks = new ArrayList<FileUploadTask>();
		for (Task task : getTasks()) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			tasks.add(fileUploadTask);
		}
		return tasks;
	}

}
