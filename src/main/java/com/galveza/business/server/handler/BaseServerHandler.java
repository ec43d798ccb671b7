package com.galveza.business.server.handler;

import android.os.Handler;
import android.os.Looper;

import com.galveza.business.server.async.ServerCallBack;

/**
 * Base of the server handlers: they take an OnResponse from the screens and pass the async
 * servers a ServerCallBackImpl, which calls it on the UI thread.
 */
public class BaseServerHandler {

	/**
	 * Receives a server result on the UI thread; null when the call failed.
	 */
	public interface OnResponse<T> {
		void response(T t);
	}

	/**
	 * Adapts ServerCallBack to OnResponse: the result (or null on failure) is posted to the main
	 * looper.
	 */
	public static class ServerCallBackImpl<T> implements ServerCallBack<T> {

		private final OnResponse<T> onResponse;

		public ServerCallBackImpl(OnResponse<T> onResponse) {
			this.onResponse = onResponse;
		}

		@Override
		public void onSuccess(final T result) {
			deliver(result);
		}

		@Override
		public void onFail(Exception e) {
			deliver(null);
		}

		private void deliver(final T result) {
			if (onResponse == null) {
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onResponse.response(result);
				}
			});
		}
	}
}
