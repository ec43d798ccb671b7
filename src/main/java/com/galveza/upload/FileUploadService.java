/*
 * Manages file uploads on a single-thread executor. addTask prepares each task, marks it status 1
 * and queues it, while cancel, pause and start change a task's status by id. A per-task listener
 * forwards each task's progress, finish and failure to one optional service listener, adding
 * totals recomputed over all tasks.
 */
package com.galveza.upload;

import android.util.Log;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;
import com.galveza.task.service.SingleThreadTaskService;
import com.galveza.upload.contrl.FileUploadServiceContrl;
import com.galveza.upload.listener.FileUploadListener;
import com.galveza.upload.listener.FileUploadServiceListener;
import com.galveza.util.concurrent.SingleThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;

public class FileUploadService extends SingleThreadTaskService implements FileUploadServiceContrl {
	private FileUploadServiceListener uploadServiceListener;

	public FileUploadService() {
		super();
		// Replaces the pool and container set by the parent constructor with a single-thread
		// executor and an upload container.
		SingleThreadPoolExecutor singleThreadPoolExecutor = new SingleThreadPoolExecutor();
		setPool(singleThreadPoolExecutor);
		setContainer(new FileUploadContainer());
	}

	public FileUploadService(TaskContainer container) {
		super();
		SingleThreadPoolExecutor singleThreadPoolExecutor = new SingleThreadPoolExecutor();
		setPool(singleThreadPoolExecutor);
		// Any TaskContainer is accepted here, but getFileUploadContainer casts it, so the listing
		// and counting methods throw unless it is a FileUploadContainer.
		setContainer(container);
	}

	public boolean removeFileUploadListener(long taskId, FileUploadListener fileUploadListener) {
		boolean result = false;
		Task task = container.getTask(taskId);
		if (task != null) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			fileUploadTask.removeFileUploadListener(fileUploadListener);
			result = true;
		}
		return result;
	}

	@Override
	public boolean cancelFileUpload(long taskId) {
		// Status -1 is set before removal; an unknown id returns false and removes nothing.
		boolean result = setFileUploadStatus(taskId, -1L);
		if (result) {
			getContainer().removeTask(taskId);
		}
		return result;
	}

	@Override
	public boolean pauseFileUpload(long taskId) {
		boolean result = setFileUploadStatus(taskId, 4L);
		return result;
	}

	@Override
	public boolean startFileUpload(long taskId) {
		boolean result = setFileUploadStatus(taskId, 2L);
		if (result) {
			Task task = container.getTask(taskId);
			if (task != null) {
				// Clears the stored error so the restarted task no longer carries its previous
				// failure, then calls the inherited autoStart.
				if (task instanceof FileUploadTask) {
					((FileUploadTask) task).setError(null);
				}
				autoStart();
			}
		}
		return result;
	}

	/**
	 * Returns false only when the id is not in the container. The status is written without
	 * checking the current one, so pausing a finished task still sets 4.
	 */
	protected boolean setFileUploadStatus(long taskId, long status) {
		boolean result = false;
		Task task = container.getTask(taskId);
		if (task != null) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			fileUploadTask.setTaskStatus(status);
			result = true;
		}
		return result;
	}

	@Override
	public void addTask(Task task) {
		if (task != null) {
			FileUploadTask fileUploadTask = (FileUploadTask) task;
			// Setup runs and status 1 is set before super.addTask, so the task is already
			// selectable when a worker looks for it; a null task is ignored.
			fileUploadTask.pre();
			// Each task gets its own listener bound to its id, since FileUploadListener callbacks
			// carry no id.
			fileUploadTask.addFileUploadListener(new UploadServiceListenerImpl(task.getTaskId()));
			fileUploadTask.setTaskStatus(1L);
			super.addTask(task);
		}
	}

	public FileUploadServiceListener getUploadServiceListener() {
		return uploadServiceListener;
	}

	public void setUploadServiceListener(final FileUploadServiceListener uploadServiceListener) {
		this.uploadServiceListener = uploadServiceListener;
		if (uploadServiceListener != null) {
			// Pushes the current totals at once, so a newly set listener starts from the existing
			// counts of all, finished and failed tasks.
			uploadServiceListener.onListener(getAllFileUploadTaskId().size(), getFinishTaskNum(), getFailTaskNum());
		}
	}

	public List<Long> getAllFileUploadTaskId() {
		return getFileUploadContainer().getAllTaskId();
	}

	public List<FileUploadTask> getAllFileUploadTask() {
		return getFileUploadContainer().getAllTask();
	}

	public List<FileUploadTask> getFailTask() {
		return getFileUploadContainer().getFailTask();
	}

	private FileUploadContainer getFileUploadContainer() {
		return (FileUploadContainer) getContainer();
	}

	public List<FileUploadTask> getFinishFileUploadTask() {
		List<FileUploadTask> finishs = new ArrayList<FileUploadTask>();
		List<FileUploadTask> tasks = getAllFileUploadTask();
		for (FileUploadTask fileUploadTask : tasks) {
			if (fileUploadTask.getTaskStatus() == 5L) {
				finishs.add(fileUploadTask);
			}
		}
		return finishs;
	}

	public FileUploadTask getFileUploadTaskById(long taskId) {
		FileUploadTask fileUploadTask;
		Task task = container.getTask(taskId);
		if (task instanceof FileUploadTask) {
			fileUploadTask = (FileUploadTask) task;
		} else {
			fileUploadTask = null;
		}
		return fileUploadTask;
	}

	public long getSumTaskSize() {
		long uploadSum = 0L;
		for (FileUploadTask task : getAllFileUploadTask()) {
			// Cancelled tasks (status -1) are left out; for example, sizes 100 at status 2 and 50
			// at status -1 give 100.
			if (task.getTaskStatus() != -1L) {
				uploadSum += task.getFileSize();
			}
		}
		return uploadSum;
	}

	public long getSumUploadProgess() {
		long uploadProgessSum = 0L;
		for (FileUploadTask task : getAllFileUploadTask()) {
			if (task.getTaskStatus() != -1L) {
				uploadProgessSum += task.getUploadSize();
			}
		}
		return uploadProgessSum;
	}

	public int getSumTaskNum() {
		return getAllFileUploadTask().size();
	}

	public int getFinishTaskNum() {
		return getFinishFileUploadTask().size();
	}

	public int getFailTaskNum() {
		return getFailTask().size();
	}

	@Override
	public boolean clearAllTask() {
		container.clear();
		return true;
	}

	@Override
	public boolean shutdown() {
		// flag is cleared first so run loops stop taking tasks, then shutdownNow interrupts the
		// worker and the container is emptied.
		flag = false;
		pool.shutdownNow();
		container.clear();
		return true;
	}

	@Override
	public void run() {
		Log.d("FileUploadService", getClass() + "run");
		super.run();
	}

	// 文件上传监听实现
	private class UploadServiceListenerImpl implements FileUploadListener {

		private long taskId;

		public UploadServiceListenerImpl(long taskId) {
			super();
			this.taskId = taskId;
		}

		@Override
		public void onProgress(long sum, long progess) {
			if (uploadServiceListener != null) {
				uploadServiceListener.onProgressTask(taskId, sum, progess);
				// Totals are recomputed over every task on each progress callback.
				uploadServiceListener.onProgress(getSumTaskSize(), getSumUploadProgess());
			}
		}

		@Override
		public void onFinish(String object) {
			if (uploadServiceListener != null) {
				uploadServiceListener.onFinishTask(taskId, object);
				// Reports status 5 without setting it; the check below reads each task's own
				// status.
				uploadServiceListener.onTaskChange(taskId, 5L);
				List<String> list = new ArrayList<String>();
				for (FileUploadTask fileUploadTask : getAllFileUploadTask()) {
					if (fileUploadTask.getTaskStatus() == 5L) {
						list.add(fileUploadTask.getTag());
					}
				}
				// onFinish fires only when every task in the container has status 5. For example,
				// with three tasks and two finished, it stays silent until the third reaches 5.
				if (list.size() == getAllFileUploadTask().size()) {
					uploadServiceListener.onFinish(list);
				}
			}
		}

		@Override
		public void onFail(String error) {
			if (uploadServiceListener != null) {
				// Failures are reported per task only; no aggregate callback follows.
				uploadServiceListener.onFailTask(taskId, error);
			}
		}
	}
}
