/*
 * Runs the background upload queue, driven by broadcasts. start registers a receiver for ACTION
 * and creates a single-thread task service, and each broadcast carries a command under
 * BACKGROUNDUPLOAD_ACT. START and CHECK empty the queue and broadcast RESET_TASK. Its handler
 * reads the user's unfinished upload rows and queues one subclass-made task per row. CONTRL_TASK
 * changes one task and its row, then broadcasts CHECK. The static helpers send these commands, and
 * start must run before a command arrives because every handler uses taskService.
 */
package com.galveza.android.background.upload;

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

/**
 * 后台上传：监听 ACTION 广播，按数据库 Transport 表中的上传记录逐个执行上传任务。
 * 与 BackgroundDownLoadService 相同，子类通过 createBackgroundTask 决定任务类型。
 */
public abstract class BackgroundUpoadService implements OnRecevieListener {

    static final String TAG = "BackgroundUpoadService";
    protected Context mContext;
    /**
     * 后台上传启动停止广播标识
     */
    public static final String ACTION = System.getProperty("app") + ".action.BackgroundUpoadService";

    /**
     * 广播对应的命令键
     */
    public static final String BACKGROUNDUPLOAD_ACT = "BackgroundUpload";

    /**
     * 执行上传队列状态
     */
    public static final int BACKGROUNDUPLOAD_ACT_START = 0x01;

    /**
     * 停止后台所有上传任务
     */
    public static final int BACKGROUNDUPLOAD_ACT_STOP = 0x02;

    /**
     * 对数据库任务列表信息和任务执行列表信息进行同步动作
     */
    public static final int BACKGROUNDUPLOAD_ACT_CHECK = 0x03;

    /**
     * Command that refills the queue from the database; syncTasks sends it as a new broadcast
     * instead of rebuilding directly.
     */
    public static final int BACKGROUNDUPLOAD_ACT_RESET_TASK = 0x04;

    /**
     * Command for one task; the broadcast also carries "_id" and a "task_status" taken from the
     * three values below.
     */
    public static final int BACKGROUNDUPLOAD_ACT_CONTRL_TASK = 0x05;

    /**
     * "task_status" values read by controllerTask: START writes status 2 to the task and its row,
     * PAUSE writes 4, and DELETE sets the task to 4 and deletes the row.
     */
    public static final int BACKGROUND_ACT_CONTRL_START = 1;

    public static final int BACKGROUND_ACT_CONTRL_PAUSE = 2;

    public static final int BACKGROUND_ACT_CONTRL_DELETE = 3;

    /**
     * Non-null only between start and stop; start uses it to tell whether the receiver is already
     * registered.
     */
    protected NormalBroadcastReceiver receiver;

    // #+ 采用单线程执行后台上传任务
    private SingleThreadTaskService taskService;

    public BackgroundUpoadService(Context context) {
        this.mContext = context;
    }

    public String getAction() {
        return ACTION;
    }

    /**
     * A second call registers no second receiver and keeps the existing task service, so queued
     * tasks are kept.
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
     * Clearing the field lets a later start register again; taskService and its tasks are left as
     * they are.
     */
    public void stop() {
        receiver.unRegister();
        receiver = null;
    }

    /**
     * Empties the queue and asks the running task to exit, then requests a rebuild by broadcasting
     * RESET_TASK; the refill itself happens in resetBackgroundUploadTask when that broadcast
     * arrives.
     */
    protected void syncTasks() {
        terminatService();
        sendServiceAct(mContext, BACKGROUNDUPLOAD_ACT_RESET_TASK, null);
    }

    /**
     * 当前用户所有未完成的上传记录
     */
    protected List<TransportDTO> getTransportList() {
        // The enterprise and user ids are read from UserPreferences at each call, so a change of
        // user shows on the next rebuild.
        TransportProvider provider = new TransportProvider(mContext);
        return provider.getUploadListALL(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId());
    }

    protected void resetBackgroundUploadTask() {
        // #+ 重置后台上传任务队列
        terminatService();
        Log.d(TAG, "resetBackgroundUploadTask ....");
        List<TransportDTO> tasks = getTransportList();
        // A null or empty list leaves the queue empty after the terminate above.
        if (tasks != null) {
            Log.d(TAG, "get tasks:" + tasks.size());
            for (TransportDTO transportDTO : tasks) {
                // Tasks are queued in the provider's row order, and the single-thread service runs
                // them one at a time.
                taskService.addTask(createBackgroundTask(transportDTO));
            }
        }
        Log.d(TAG, "resetBackgroundUploadTask ends....");
    }

    /**
     * Only the running task gets an exit signal; waiting tasks are removed by the clear that
     * callers do first.
     */
    protected void terminatAllTask() {
        Task task = taskService.getContainer().getCurrentRuningTask();
        if (task != null) {
            terminatBackgroundTask(task);
        }
    }

    protected void terminatService() {
        // #+ 终止服务工作
        Log.d(TAG, "terminatService");
        taskService.getContainer().clear();
        terminatAllTask();
    }

    /**
     * -1 is the exit request of TransportTask; a task of any other type is left running.
     */
    protected void terminatBackgroundTask(Task task) {
        if (task != null && task instanceof TransportTask) {
            ((TransportTask) task).setTaskStatus(-1L);
        }
    }

    protected abstract Task createBackgroundTask(TransportDTO transportDTO);

    @Override
    public void onReceive(Intent intent) {
        // A missing command key gives -1, which the check below skips; any other unknown value
        // matches no case.
        int action = intent.getExtras().getInt(BACKGROUNDUPLOAD_ACT, -1);
        Log.d(TAG, "onReceive act:" + action);
        if (action > 0) {
            switch (action) {
                // Both go through syncTasks, so a rebuild takes two broadcasts: this one empties
                // the queue and RESET_TASK fills it.
                case BACKGROUNDUPLOAD_ACT_START:
                case BACKGROUNDUPLOAD_ACT_CHECK:
                    syncTasks();
                    break;
                // No rebuild follows, so the queue stays empty until the next START or CHECK.
                case BACKGROUNDUPLOAD_ACT_STOP:
                    taskService.getContainer().clear();
                    terminatAllTask();
                    break;
                case BACKGROUNDUPLOAD_ACT_RESET_TASK:
                    resetBackgroundUploadTask();
                    break;
                case BACKGROUNDUPLOAD_ACT_CONTRL_TASK:
                    // #+ 控制某一个具体任务动作
                    controllerTask(intent.getExtras());
                    break;
            }
        }
    }

    /**
     * Checks the running task first and otherwise scans the waiting tasks by DTO id. Returns null
     * when no task in memory has the id.
     */
    protected TransportTask getTask(long id) {
        TransportTask taskRet = (TransportTask) taskService
                .getContainer().getCurrentRuningTask();
        // A running task with another id is dropped here so that the scan starts from null.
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
     * Both extras are required. The database row is updated even when no in-memory task has the
     * id. Ends with a CHECK, which rebuilds the queue from the database.
     */
    protected boolean controllerTask(Bundle extra) {
        if (extra == null) {
            return false;
        }
        if (extra.containsKey("_id")
                && extra.containsKey("task_status")) {
            long tId = extra.getLong("_id");
            int status = extra.getInt("task_status");
            Log.d(TAG, String.format("id:%1$s status:%2$s ", tId, status));

            TransportTask task = getTask(tId);
            // Any other status matches no case, and only the CHECK below runs.
            switch (status) {
                // Example: backgroundUploadTaskContrl(ctx, 12, 1) arrives here with tId 12 and
                // status 1, so task 12 and its row get status 2.
                case BACKGROUND_ACT_CONTRL_START:
                    if (task != null) {
                        // Both the task and its DTO: progress() writes the DTO back to the
                        // database and would otherwise restore the old status.
                        task.setTaskStatus(2L);
                        task.getTransportDTO().setTaskStatus(2L);
                    }
                    new TransportProvider(mContext).updateTransportTaskStatus(tId, 2L);
                    break;
                case BACKGROUND_ACT_CONTRL_PAUSE:
                    if (task != null) {
                        task.setTaskStatus(4L);
                        task.getTransportDTO().setTaskStatus(4L);
                    }
                    new TransportProvider(mContext).updateTransportTaskStatus(tId, 4L);
                    break;
                case BACKGROUND_ACT_CONTRL_DELETE:
                    if (task != null) {
                        // The task gets 4, the pause value, and not -1; its DTO keeps its old
                        // status, and the row is deleted next.
                        task.setTaskStatus(4L);
                    }
                    // #+ 删除当前任务
                    new TransportProvider(mContext).deleteTransport(tId);
                    break;
            }
            backgroundUploadTaskChange(mContext);
        }
        // Returns false on every path.
        return false;
    }

    /**
     * Does nothing when context is null. putExtras runs after the command is set, so a
     * BACKGROUNDUPLOAD_ACT key inside extra would replace the command.
     */
    private static void sendServiceAct(Context context, int act, Bundle extra) {
        if (context != null) {
            Intent intent = new Intent(ACTION);
            intent.putExtra(BACKGROUNDUPLOAD_ACT, act);
            if (extra != null) {
                intent.putExtras(extra);
            }
            // Any instance that has called start, including this one, is registered for ACTION and
            // receives it.
            context.sendBroadcast(intent);
        }
    }

    /**
     * 上传记录有变化（新增、修改）时调用，后台上传按数据库重建任务队列
     */
    public static boolean backgroundUploadTaskChange(Context context) {
        // Returns true even when context is null and nothing was sent.
        sendServiceAct(context, BACKGROUNDUPLOAD_ACT_CHECK, null);
        return true;
    }

    /**
     * 控制某个上传任务
     * 
     * @param id
     *            Transport 记录 _id
     * @param status
     *            1 开始，2 暂停，3 删除
     */
    public static boolean backgroundUploadTaskContrl(Context context,
            long id, int status) {
        // These keys must match the ones controllerTask reads.
        Bundle bundle = new Bundle();
        bundle.putLong("_id", id);
        bundle.putInt("task_status", status);
        sendServiceAct(context, BACKGROUNDUPLOAD_ACT_CONTRL_TASK, bundle);
        return true;
    }

}
