/*
 * Lazy singleton, through the holder class, that runs delayed or fixed-rate tasks on one shared
 * pool of four threads, with times in milliseconds.
 */
package com.galveza.welberen.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Schedule {

    private ScheduledExecutorService executor;

    private Schedule() {
        executor = Executors.newScheduledThreadPool(4);
    }

    public void schedule(Runnable runnable, long delay) {
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public void schedule(Runnable runnable, long delay, long period) {
        // A run that outlasts the period delays the next run rather than overlapping it, and a
        // thrown exception stops later runs.
        executor.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS);
    }

    public static Schedule get() {
        return ScheduleHolder.instance;
    }

    private static class ScheduleHolder {
        private static Schedule instance = new Schedule();
    }
}
