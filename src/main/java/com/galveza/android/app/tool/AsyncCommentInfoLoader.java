/*
 * Fills a comment row's name TextView and avatar ImageView from a user id. asynLoadCommentInfo
 * queues a Task, skipping it if an equal one is queued, and starts a worker thread if none is
 * running. The worker fetches each user's UserDTO and posts only successful results to a Handler.
 * The Handler shows the real name, or the user name when the real name is empty, and passes the
 * icon to the owned AsynImageLoader with a gender-based placeholder. getInstance lazily creates
 * one shared instance.
 */
package com.galveza.android.app.tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.user.UserDTO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.util.JSON;

import java.util.Vector;

@SuppressLint("HandlerLeak")
public class AsyncCommentInfoLoader {
    /**
     * One image loader for all rows, so its memory cache of avatars is shared.
     */
    protected final AsynImageLoader loader = new AsynImageLoader();
    /**
     * volatile is required for the double-checked creation in getInstance to publish a fully built
     * object.
     */
    private static volatile AsyncCommentInfoLoader instance;

    protected volatile boolean isRunning = false;
    protected volatile boolean threadRunnin;


    protected class Task {
        TextView userNameTxt;
        ImageView avator;
        UserDTO userDTO;
        Long userId;

        @Override
        public boolean equals(Object o) {
            Task task = (Task) o;
            // userId must be non-null; the views are compared by identity, so the same user shown
            // in different rows yields separate tasks.
            return task.userId.equals(userId) && task.userNameTxt == userNameTxt && task.avator == avator;
        }
    }

    /**
     * 获取用户信息
     */
    public UserDTO getUserDTO(long userId) {
        // Returns null when Tools.dtoNotError rejects the parsed DTO, including the error objects
        // that json2DTO builds.
        UserDTO result = null;
        UserInfoLoaderServer server = new UserInfoLoaderServer(ServiceURL.getServiceURL());

        String data = server.loadUserDTO(UserPreferences.getToken(), ParamTool.getUserParam(userId));
        result = (UserDTO) json2DTO(data, UserDTO.class);
        if (!Tools.dtoNotError(result)) {
            result = null;
        }
        return result;
    }

    public static AsyncCommentInfoLoader getInstance() {
        if (instance == null) {
            // Locks on ImageLoader.class, the same lock that AsyncFileCommentsLoader.getInstance
            // uses, so the two singletons are created one at a time.
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new AsyncCommentInfoLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on the looper of the thread that created the loader; a task without a name view is
     * ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            if (null != task.userNameTxt && task.userDTO != null) {
                if (task.userDTO.getRealName() != null && !"".equals(task.userDTO.getRealName())) {
                    task.userNameTxt.setText(task.userDTO.getRealName());
                } else {
                    task.userNameTxt.setText(task.userDTO.getUserName());
                }
                // A gender of "f" picks the woman avatar; any other value, including null, picks
                // the male one. The alpha value 0 is passed on to Tools.setAlpha.
                loader.asynShowImage(task.avator, task.userDTO.getIcon(),
                        "f".equals(task.userDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar, 0);
            }
        }
    };

    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            threadRunnin = true;
            // The inner loop drains the queue without the lock; the outer locked check catches a
            // task added after the inner loop ended, and only then clears threadRunnin and exits.
            while (true) {
            while (isRunning && taskQueue.size() > 0) {
                Task task = taskQueue.remove(0);
                task.userDTO = getUserDTO(task.userId);

                // A failed lookup sends no message, so the row's views stay as they were.
                if (task.userDTO != null) {
                    if (handler != null) {
                        Message msgMessage = handler.obtainMessage();
                        msgMessage.obj = task;
                        handler.sendMessage(msgMessage);
                    }
                }
            }
            synchronized (taskQueue) {
                if (!isRunning || taskQueue.isEmpty()) {
                    threadRunnin = false;
                    break;
                }
            }
            }
        }
    };

    protected Vector<Task> taskQueue = new Vector<Task>();

    public AsyncCommentInfoLoader() {
        isRunning = true;
    }

    /**
     * The name is set and the avatar load starts only after the user lookup succeeds on the worker
     * thread.
     */
    public void asynLoadCommentInfo(TextView userName, ImageView avator, Long userId) {
        Task task = new Task();
        task.userNameTxt = userName;
        task.avator = avator;
        task.userId = userId;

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

    public void exit() {
        isRunning = false;
    }

    // 转换方法
    @SuppressWarnings("unchecked")
    public <T> T json2DTO(String string, Class<T> clz) {
        // 服务器异常情况下，防止App奔溃
        Object object;
        // Null, blank, "error..." or "connetFail..." responses become an error JSON object, so
        // callers get a DTO flagged as an error instead of a parse failure; for example,
        // "connetFail" becomes {"error":"connetFail"}. Unparsable text becomes a JSON_ParseError
        // object.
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

    /**
     * The text is inserted without escaping; a null input produces {"error":"null"} through string
     * concatenation.
     */
    private static final String builderError(String string) {
        return "{\"error\":\"" + string + "\"}";
    }

}
