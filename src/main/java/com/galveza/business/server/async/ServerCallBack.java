package com.galveza.business.server.async;

/**
 * Result of an asynchronous server call, delivered on the worker thread that made it.
 */
public interface ServerCallBack<T> {

	/**
	 * The server method returned result (may be null).
	 */
	void onSuccess(T result);

	/**
	 * The server method could not be called or threw.
	 */
	void onFail(Exception e);
}
