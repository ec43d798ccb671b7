package com.galveza.android.tools;

import android.os.AsyncTask;

/**
 * Waits the given number of milliseconds off the UI thread, then calls the listener's
 * onPostExecute on the UI thread. Usage: new UIDelay(listener).execute(300L).
 */
public class UIDelay extends AsyncTask<Long, Void, Void> {

	public interface UIDelayListener {
		void onPreExecute();

		void onPostExecute();
	}

	private UIDelayListener listener;

	public UIDelay(UIDelayListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Long... params) {
		long delay = params != null && params.length > 0 && params[0] != null ? params[0] : 0L;
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.onPostExecute();
		}
	}
}
