/*
 * Subclasses supply confirmReadMessage; addConfirmMessage copies the given entries and queues one
 * task that confirms them in list order on this instance's single worker thread. Each instance
 * owns its own worker, so the order holds only within one instance.
 */
package com.galveza.android.message;

import com.galveza.android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 消息已读确认：界面已显示的消息按（发送者，发送时间）排队，在后台线程逐条确认
 */
public abstract class ConfirmChatMessage {

	private static final String TAG = "ConfirmChatMessage";

	/**
	 * One worker, so entries are confirmed in the order they were added.
	 */
	private final ExecutorService executor = Executors
			.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, TAG);
					// A daemon thread does not keep the process alive, so entries still queued at
					// exit are dropped.
					thread.setDaemon(true);
					return thread;
				}
			});

	/**
	 * 向服务器确认已读
	 * 
	 * @param sender
	 *            发送者
	 * @param date
	 *            消息发送时间
	 * @return 是否确认成功
	 */
	protected abstract boolean confirmReadMessage(long sender, Date date);

	public void addConfirmMessage(Entry entry) {
		List<Entry> entries = new ArrayList<Entry>();
		entries.add(entry);
		addConfirmMessage(entries);
	}

	public void addConfirmMessage(List<Entry> entries) {
		if (entries == null || entries.isEmpty()) {
			return;
		}
		// Copied so later changes to the caller's list do not affect the queued task.
		final List<Entry> confirms = new ArrayList<Entry>(entries);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				for (Entry entry : confirms) {
					// A failed confirmation is logged and the loop moves on; it is not retried.
					if (!confirmReadMessage(entry.sender, entry.date)) {
						Log.w(TAG, "confirm fail sender:" + entry.sender);
					}
				}
			}
		});
	}

	/**
	 * 待确认消息
	 */
	public static class Entry {
		private final long sender;
		private final Date date;

		public Entry(long sender, Date date) {
			this.sender = sender;
			this.date = date;
		}
	}
}
