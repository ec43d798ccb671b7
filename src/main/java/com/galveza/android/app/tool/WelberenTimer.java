/*
 * A process-wide one-second counter tied to a mobile number; it reports each tick to a registered
 * listener and stops itself once the count passes 120. register stores the number and listener,
 * startTask runs a java.util.Timer, and second is shared between callers and the timer thread.
 */
package com.galveza.android.app.tool;

import java.util.Timer;
import java.util.TimerTask;

public class WelberenTimer {
	private Timer timer;
	private TimerTask task;
	private static WelberenTimer welberenTimer;
	private volatile int second = 0;
	private String mobilString;
	private TimerTaskListener listener;

	private WelberenTimer() {

	}

	public static WelberenTimer getInstance() {
		if (welberenTimer == null) {
			welberenTimer = new WelberenTimer();
		}
		return welberenTimer;
	}

	public void register(String mobilString, TimerTaskListener listener) {
		this.mobilString = mobilString;
		this.listener = listener;
	}

	public void unRegister() {
		listener = null;
	}

	/**
	 * While running, the same number does nothing and a different one resets the count and
	 * restarts; when idle, only a different number resets it.
	 */
	public synchronized void startTask(String mobile) {
		if (task == null || timer == null) {
			if (mobilString != null && !mobilString.equals(mobile)) {
				second = 0;
			}
			timer = new Timer();
			task = new WelberenTimerTask();
			timer.schedule(task, 0, 1000);
		} else {
			if (mobilString != null && !mobilString.equals(mobile)) {
				second = 0;
				stopTask();
				startTask(mobile);
			}
		}
	}

	private class WelberenTimerTask extends TimerTask {
		@Override
		public void run() {
			// Each tick notifies and then increments, so the listener sees 0 through 120; the tick
			// finding 121 stops the timer, and task == this keeps a stale task from cancelling a
			// newer one.
			if (second > 120) {
				synchronized (WelberenTimer.this) {
					if (task == this) {
						stopTask();
					}
				}
			} else {
				if (listener != null) {
					listener.notify(second);
				}
				second++;
			}
		}
	}

	public synchronized void stopTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public interface TimerTaskListener {
		public void notify(int second);
	}
}
