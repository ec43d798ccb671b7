package com.galveza.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An executor with one worker thread; submitted work runs one at a time in submission order.
 */
public class SingleThreadPoolExecutor extends ThreadPoolExecutor {

	public SingleThreadPoolExecutor() {
		super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
