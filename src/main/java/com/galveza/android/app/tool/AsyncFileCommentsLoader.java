/*
 * Shows a file's comment count in a TextView and caches positive counts by file id.
 * asynLoadFileComments uses a cached positive count at once; otherwise it queues a Task, skipping
 * it if an equal one is queued, and starts one worker thread. The worker takes the cached count or
 * fetches the file's CommentsDTO and uses its result count, and posts the task when a count is
 * known. The Handler shows and caches the count only when it is positive, so files with zero
 * comments are fetched again on every request. getInstance lazily creates one shared instance.
 */
package com.galveza.android.app.tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.welberen.dto.client.file.CommentsDTO;
import com.galveza.util.JSON;

import java.util.Hashtable;
import java.util.Vector;

@SuppressLint("HandlerLeak")
public class AsyncFileCommentsLoader {
    private static volatile AsyncFileCommentsLoader instance;

    protected volatile boolean isRunning = false;
    protected volatile boolean threadRunnin;

    /**
     * Maps file id to comment count. Only the Handler writes to it, and only positive counts;
     * clearCache empties it.
     */
    protected Hashtable<Long, Integer> cacheMap = new Hashtable<Long, Integer>();

    protected class Task {
        TextView textView;
        long fileId;
        String fileType;
        CommentsDTO fileComments;
        int commentNums;

        @Override
        public boolean equals(Object o) {
            Task task = (Task) o;
            return task.textView == textView && task.fileId == fileId;
        }
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            // A value of -1 means the count is unknown; zero leaves the view's visibility as the
            // caller set it.
            if (task.commentNums != -1) {
                if (task.commentNums > 0) {
                    task.textView.setVisibility(View.VISIBLE);
                    task.textView.setText("" + task.commentNums);
                    cacheMap.put(task.fileId, task.commentNums);
                }
            }

        }
    };

    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Checking the queue, clearing threadRunnin and removing a task all happen under the
            // taskQueue lock, which asynLoadFileComments also holds when adding, so no task is
            // left without a worker.
            threadRunnin = true;
            while (true) {
                Task task;
                synchronized (taskQueue) {
                    if (!isRunning || taskQueue.size() == 0) {
                        threadRunnin = false;
                        return;
                    }
                    task = taskQueue.remove(0);
                }
                // Checked again here because the Handler may have cached this file's count after
                // the task was queued.
                int comNums = getCommentNums(task.fileId);
                task.commentNums = comNums;
                if (comNums == -1) {
                    task.fileComments = getFileComments(task.fileId, task.fileType);
                    if (task.fileComments != null) {
                        // If the fetch fails, the count stays -1 and no message is posted.
                        task.commentNums = task.fileComments.getResultCount();
                    }
                }
                if (task.commentNums != -1) {
                    if (handler != null) {
                        Message msgMessage = handler.obtainMessage();
                        msgMessage.obj = task;
                        handler.sendMessage(msgMessage);
                    }
                }
            }
        }
    };

    protected Vector<Task> taskQueue = new Vector<Task>();

    public static AsyncFileCommentsLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new AsyncFileCommentsLoader();
                }
            }
        }
        return instance;
    }

    public AsyncFileCommentsLoader() {
        isRunning = true;
    }

    /**
     * Returns -1 when the file id is not cached.
     */
    public int getCommentNums(long fid) {
        int result = -1;
        if (cacheMap.containsKey(fid)) {
            result = cacheMap.get(fid);
        }
        return result;
    }

    public void clearCache() {
        cacheMap.clear();
    }

    public CommentsDTO getFileComments(long fileId, String fileType) {
        CommentsDTO result = null;
        FileCommentsLoaderServer server = new FileCommentsLoaderServer(ServiceURL.getServiceURL());
        String data = server.loadFileCommentsDTO(UserPreferences.getToken(),
                JSON.toJson(ParamTool.getFileIdParam(Long.valueOf(fileId), fileType)));
        // The response goes through json2DTO, so empty or error responses give a DTO that
        // Tools.dtoNotError rejects, and this method then returns null.
        result = json2DTO(data, CommentsDTO.class);
        if (!Tools.dtoNotError(result)) {
            result = null;
        }
        return result;
    }

    /**
     * fileId is unboxed, so it must be non-null. A count of zero is never cached, so it always
     * leads to a fetch.
     */
    public void asynLoadFileComments(TextView textView, Long fileId, String fileType) {
        int comNums = getCommentNums(fileId);
        if (comNums > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + comNums);
        } else {
            Task task = new Task();
            task.fileId = fileId;
            task.fileType = fileType;
            task.textView = textView;
            synchronized (taskQueue) {
                if (!taskQueue.contains(task)) {
                    taskQueue.add(task);
                    if (!threadRunnin) {
                        threadRunnin = true;
                        new Thread(runnable, "AsynImageLoader runnable").start();
                    }
                }
            }
        }
    }

    /**
     * Stops the worker at its next locked check; queued tasks are not removed.
     */
    public void exit() {
        isRunning = false;
    }

    // 转换方法
    @SuppressWarnings("unchecked")
    public <T> T json2DTO(String string, Class<T> clz) {
        // 服务器异常情况下，防止App奔溃
        Object object;
        // Null, blank, "error..." and "connetFail..." responses, as well as unparsable text, are
        // turned into an error JSON object before parsing.
        if (string == null || "".equals(string.trim()) || string.startsWith("error") || string.startsWith("connetFail")) {
            object = JSON.fromJsonAsObject(builderError(string), clz);
        } else {
            object = JSON.fromJsonAsObject(string, clz);
            if (object == null) {
                object = JSON.fromJsonAsObject(builderError("JSON_ParseError"), clz);
            }
        }
        return (T) object;
    }

    private static final String builderError(String string) {
        return "{\"error\":\"" + string + "\"}";
    }

}
