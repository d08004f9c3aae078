/*
 * A singleton, created eagerly, that runs submitted work on one fixed pool of 100 threads. Null
 * tasks are ignored. Exceptions from execute are logged by addTask rather than thrown.
 */
package com.pririfen.seller.util.manager;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ThreadPoolManager {
    private static final String LOG_TAG = "ThreadPoolManager";

    private final static ThreadPoolManager instance = new ThreadPoolManager();
    private ExecutorService threadPool = Executors.newFixedThreadPool(100);

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        if (task != null) {
            try { threadPool.execute(task);
            } catch (Exception e) {Log.e(LOG_TAG, "", e);}
        }
    }

    public FutureTask addTaskCallback(final Callable<Boolean> callable) {
        FutureTask futureTask = null;
        if (callable != null) {
            futureTask = new FutureTask(callable);
            // Unlike addTask, exceptions from submit are not caught here. The returned FutureTask
            // gives the callable's Boolean through get, or null is returned when the callable is
            // null.
            threadPool.submit(futureTask);
        }
        return futureTask;
    }
}
