/*
 * Runs stored transport records as background tasks on one worker thread, driven by broadcasts on
 * ACTION. start registers the receiver and creates the task service, and onReceive dispatches on
 * the BACKGROUNDDOWNLOAD_ACT extra. A start or check empties the queue, flags the running task
 * with -1, and broadcasts RESET_TASK, whose handler rebuilds the queue from the provider's records
 * through createBackgroundTask. Per-task control updates the live task and the stored record, then
 * broadcasts CHECK so the queue is rebuilt. The static helpers let any Context send these
 * commands.
 */
package com.galveza.android.background.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galveza.android.background.TransportTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.util.Log;
import com.galveza.task.Task;
import com.galveza.task.service.SingleThreadTaskService;

import java.util.List;

public abstract class BackgroundDownLoadService implements OnRecevieListener {

    static final String TAG = "BackgroundDownLoadService";
    protected Context mContext;
    /**
     * 后台下载启动停止广播标识
     */
    public static final String ACTION = System.getProperty("app") + ".action.BackgroundDownLoadService";

    /**
     * 广播对应的命令键
     */
    public static final String BACKGROUNDDOWNLOAD_ACT = "BackgroundDownLoad";

    /**
     * 执行下载队列状态
     */
    public static final int BACKGROUNDDOWNLOAD_ACT_START = 0x01;

    /**
     * 停止后台所有下载任务
     */
    public static final int BACKGROUNDDOWNLOAD_ACT_STOP = 0x02;

    /**
     * 对数据库任务列表信息和任务执行列表信息进行同步动作
     */
    public static final int BACKGROUNDDOWNLOAD_ACT_CHECK = 0x03;

    public static final int BACKGROUNDDOWNLOAD_ACT_RESET_TASK = 0x04;

    public static final int BACKGROUNDDOWNLOAD_ACT_CONTRL_TASK = 0x05;

    public static final int BACKGROUND_ACT_CONTRL_START = 1;

    public static final int BACKGROUND_ACT_CONTRL_PAUSE = 2;

    public static final int BACKGROUND_ACT_CONTRL_DELETE = 3;

    protected NormalBroadcastReceiver receiver;

    public BackgroundDownLoadService(Context context) {
        this.mContext = context;
    }

    public String getAction() {
        return ACTION;
    }

    /**
     * Calls after the first change nothing: the receiver and the task service are each created
     * once. This must run before commands are handled, because every handler dereferences
     * taskService.
     */
    public void start() {
        if (receiver == null) {
            receiver = new NormalBroadcastReceiver(mContext, this,
                    getAction());
            receiver.register();
        }
        if (taskService == null) {
            taskService = new SingleThreadTaskService();
        }
    }

    /**
     * Only unregisters the receiver; the task service and its queue are left as they are.
     */
    public void stop() {
        receiver.unRegister();
        receiver = null;
    }

    // #+ 采用单线程执行后台上传下载任务
    private SingleThreadTaskService taskService;

    /**
     * The rebuild happens in two steps: the queue is cleared now, and the reload waits for the
     * RESET_TASK broadcast to come back through onReceive.
     */
    protected void syncTasks() {
        terminatService();
        sendServiceAct(mContext, BACKGROUNDDOWNLOAD_ACT_RESET_TASK, null);
    }

    /**
     * Uses the enterprise and user ids currently held in UserPreferences. A null result is treated
     * by resetBackgroundDownLoadTask as an empty list.
     */
    protected List<TransportDTO> getTransportList() {
        TransportProvider provider = new TransportProvider(mContext);
        List<TransportDTO> results = provider
                .getDownloadAndOfflineListALL(UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
        return results;
    }

    /**
     * Clearing again before loading leaves the queue holding one new task per returned record, in
     * list order.
     */
    protected void resetBackgroundDownLoadTask() {
        // #+ 重置后台上传下载任务队列
        terminatService();
        Log.d(TAG, "resetBackgroundDownLoadTask ....");
        List<TransportDTO> tasks = getTransportList();
        if (tasks != null) {
            Log.d(TAG, "get tasks:" + tasks.size());
            for (TransportDTO transportDTO : tasks) {
                taskService.addTask(createTask(transportDTO));
            }
        }
        Log.d(TAG, "resetBackgroundDownLoadTask ends....");
    }

    protected Task createTask(TransportDTO transportDTO) {
        return createBackgroundTask(transportDTO);
    }

    protected void terminatAllTask() {
        Task task = taskService.getContainer().getCurrentRuningTask();
        if (task != null) {
            terminatBackgroundTask(task);
        }
    }

    /**
     * The queue is emptied before the running task is flagged, so no queued task remains to follow
     * it.
     */
    protected void terminatService() {
        // #+ 终止服务工作
        Log.d(TAG, "terminatService");
        taskService.getContainer().clear();
        terminatAllTask();
    }

    /**
     * Only TransportTask instances receive the -1 status; other Task types pass through unchanged.
     */
    protected void terminatBackgroundTask(Task task) {
        // #+ 终止不能正常退出，使用TaskStatus来进行任务退出
        if (task != null && task instanceof TransportTask) {
            ((TransportTask) task)
                    .setTaskStatus(-1L);
        }
    }

    protected abstract Task createBackgroundTask(TransportDTO transportDTO);

    @Override
    public void onReceive(Intent intent) {
        // A missing command extra yields -1, which the check below ignores. Positive values with
        // no matching case also do nothing.
        int action = intent.getExtras().getInt(BACKGROUNDDOWNLOAD_ACT, -1);
        Log.d(TAG, "onReceive act:" + action);
        if (action > 0) {
            switch (action) {
                case BACKGROUNDDOWNLOAD_ACT_START:
                    syncTasks();
                    break;
                case BACKGROUNDDOWNLOAD_ACT_STOP:
                    // STOP sends no RESET_TASK, so nothing is reloaded until the next START or
                    // CHECK.
                    taskService.getContainer().clear();
                    terminatAllTask();
                    break;
                case BACKGROUNDDOWNLOAD_ACT_CHECK:
                    // #+ 同步
                    syncTasks();
                    break;
                case BACKGROUNDDOWNLOAD_ACT_RESET_TASK:
                    resetBackgroundDownLoadTask();
                    break;
                case BACKGROUNDDOWNLOAD_ACT_CONTRL_TASK:
                    // #+ 控制某一个具体任务动作
                    controllerTask(intent.getExtras());
                    break;
            }
        }
    }

    /**
     * Checks the running task first, then scans the queue in order. For example, id 7 with a
     * running task for id 3 and no queued id 7 gives null.
     */
    protected TransportTask getTask(long id) {
        TransportTask taskRet = (TransportTask) taskService
                .getContainer().getCurrentRuningTask();
        // #+ 当前任务不是想要执行的任务时，在任务队列中查找
        if (taskRet == null || taskRet.getTransportDTO().getId() != id) {
            taskRet = null;
            TransportTask tmp;
            for (Task task : taskService.getContainer().getTasks()) {
                tmp = (TransportTask) task;
                if (tmp.getTransportDTO().getId() == id) {
                    taskRet = tmp;
                    break;
                }
            }
        }
        return taskRet;
    }

    /**
     * Needs both "_id" and "task_status", as packed by backgroundDownloadTaskContrl; without them
     * nothing changes. Returns false in every case.
     */
    protected boolean controllerTask(Bundle extra) {
        if (extra == null) {
            return false;
        }
        if (extra.containsKey("_id")
                && extra.containsKey("task_status")) {
            long tId = extra.getLong("_id");
            int status = extra.getInt("task_status");
            Log.d(TAG,
                    String.format("id:%1$s status:%2$s ", tId,
                            status));

            // The task may be null when it is neither running nor queued; the database record is
            // still updated for START and PAUSE.
            TransportTask task = getTask(tId);
            switch (status) {
                case BACKGROUND_ACT_CONTRL_START:
                    if (task != null) {
                        // START writes 2 and PAUSE writes 4 to the live task, its record, and the
                        // database. Both task classes skip doTask while their status is 4.
                        task.setTaskStatus(2L);
                        task.getTransportDTO().setTaskStatus(2L);
                    }
                    new TransportProvider(mContext)
                            .updateTransportTaskStatus(tId,
                                    2L);
                    break;
                case BACKGROUND_ACT_CONTRL_PAUSE:
                    if (task != null) {
                        task.setTaskStatus(4L);
                        task.getTransportDTO().setTaskStatus(4L);
                    }
                    new TransportProvider(mContext)
                            .updateTransportTaskStatus(tId,
                                    4L);
                    break;
                // DELETE only sets 4 on the live task here; the database row is removed after the
                // switch.
                case BACKGROUND_ACT_CONTRL_DELETE:
                    if (task != null) {
                        task.setTaskStatus(4L);
                    }
                    break;
            }
            if (extra.getInt("task_status") == BACKGROUND_ACT_CONTRL_DELETE) {
                // #+ 删除当前任务，先处理完再删除任务
                new TransportProvider(mContext)
                        .deleteTransport(tId);
            }
            // Each accepted control ends with a CHECK broadcast, so the queue is rebuilt from the
            // updated database and a deleted record is no longer loaded.
            backgroundTaskChange();
        }
        return false;
    }

    protected void backgroundTaskChange() {
        backgroundDownloadTaskChange(mContext);
    }

    /**
     * A null context sends nothing. Extras are added after the command key, so an extra under that
     * same key would replace the command.
     */
    private static void sendServiceAct(Context context, int act, Bundle extra) {
        if (context != null) {
            Intent intent = new Intent(ACTION);
            intent.putExtra(BACKGROUNDDOWNLOAD_ACT, act);
            if (extra != null) {
                intent.putExtras(extra);
            }
            context.sendBroadcast(intent);
        }
    }

    public static boolean backgroundDownloadTaskChange(Context context) {
        sendServiceAct(context, BACKGROUNDDOWNLOAD_ACT_CHECK, null);
        return true;
    }

    public static boolean backgroundDownloadTaskContrl(Context context,
            long id, int status) {
        Bundle bundle = new Bundle();
        bundle.putLong("_id", id);
        bundle.putInt("task_status", status);
        sendServiceAct(context, BACKGROUNDDOWNLOAD_ACT_CONTRL_TASK,
                bundle);
        return true;
    }

    /**
     * Sends CHECK rather than START; onReceive handles both with syncTasks, so the effect is the
     * same.
     */
    public static boolean backgroundDownloadTaskStart(Context context) {
        sendServiceAct(context, BACKGROUNDDOWNLOAD_ACT_CHECK, null);
        return true;
    }

    public static boolean backgroundDownloadTaskStop(Context context) {
        sendServiceAct(context, BACKGROUNDDOWNLOAD_ACT_STOP, null);
        return true;
    }

}
