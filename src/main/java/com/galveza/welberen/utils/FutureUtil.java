/*
 * Runs a Callable on a new thread and waits up to timeout milliseconds. A TimeoutException or the
 * task's ExecutionException propagates, and the task is always cancelled with interruption.
 */
package com.galveza.welberen.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class FutureUtil {

    private FutureUtil() {
    }

    public static <T> T run(Callable<T> callable, long timeout) throws Exception {
        FutureTask<T> task = new FutureTask<T>(callable);
        new Thread(task).start();
        T t;
        try {
            t = task.get(timeout, TimeUnit.MILLISECONDS);
        } finally {
            try {
                task.cancel(true);
            } catch (Exception e) {
            }
        }
        return t;
    }
}
