/*
 * Runs a task's background step on a shared cached thread pool, then posts its UI step to the main
 * looper. The UI step therefore always sees the finished background work.
 */
package com.torlevik.dvr.hot.util;

import android.os.Handler;
import android.os.Looper;

import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 先在后台线程执行任务的doInIOThread，完成后在主线程执行doInUIThread
 */
public class RxjavaUtil {

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static <T> void executeRxTask(final CommonRxTask<T> task) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                task.doInIOThread();
                // Posted only after doInIOThread returns normally; if it throws, doInUIThread
                // never runs.
                UI.post(new Runnable() {
                    @Override
                    public void run() {
                        task.doInUIThread();
                    }
                });
            }
        });
    }
}
