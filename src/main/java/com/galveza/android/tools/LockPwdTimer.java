/*
 * Counts seconds on a background Timer and calls the registered listener's notifyLockPwd once the
 * count reaches TEN_MIN, then stops. getInstance returns one shared instance, and restartTask
 * zeroes the count and starts ticking if no timer is running.
 */
package com.galveza.android.tools;

import java.util.Timer;
import java.util.TimerTask;

public class LockPwdTimer {
	/** 范围时间 **/
    public static final int TEN_MIN = 600;

    private static LockPwdTimer lockPwdTimer;

    private LockPwdListener listener;

    private Timer timer;

    private TimerTask task;

    private volatile int second;

    public static LockPwdTimer getInstance() {
        if (lockPwdTimer == null) {
            lockPwdTimer = new LockPwdTimer();
        }
        return lockPwdTimer;
    }

    private LockPwdTimer() {

    }

    public void register(LockPwdListener listener) {
        this.listener = listener;
    }

    public void unRegister() {
        this.listener = null;
    }

    /**
     * 打开任务.
     */
    public synchronized void startTask() {
        if (task == null || timer == null) {
            timer = new Timer();
            task = new WelberenTimerTask();
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * 停止任务.
     */
    public synchronized void stopTask() {
        // A cancelled Timer cannot be scheduled again, so both fields are cleared and startTask
        // creates fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void restartTask() {
        second = 0;
        startTask();
    }

    /**
     * 定时任务.
     */
    private class WelberenTimerTask extends TimerTask {
        @Override
        public void run() {
            LockPwdListener current = listener;
            if (current == null) {
                second = 0;
                return;
            }
            // The check uses the value before incrementing: ticks run at 0 s, 1 s and onward, and
            // the tick at 600 s sees 600 and fires.
            if (second++ >= TEN_MIN) {
                second = 0;
                current.notifyLockPwd();
                synchronized (LockPwdTimer.this) {
                    // Stops only if this task is still the current one, so a timer restarted
                    // meanwhile keeps running.
                    if (task == this) {
                        stopTask();
                    }
                }
            }
        }
    }

    public interface LockPwdListener {
        void notifyLockPwd();
    }

}
