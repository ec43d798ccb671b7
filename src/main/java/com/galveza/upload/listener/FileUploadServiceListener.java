/*
 * Callbacks for an upload service that runs several tasks: overall and per-task progress, switches
 * between tasks, per-task failure or finish, and the list of URLs at the end.
 */
package com.galveza.upload.listener;

import java.util.List;

public interface FileUploadServiceListener {
    void onListener(long preTask, long curTask, long sum);

    void onTaskChange(long preTask, long curTask);

    void onProgress(long length, long sum);

    void onFinish(List<String> urls);

    void onFailTask(long taskId, String message);

    void onProgressTask(long taskId, long length, long sum);

    void onFinishTask(long taskId, String url);

}
