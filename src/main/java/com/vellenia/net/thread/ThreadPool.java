/*
 * Runs Runnable tasks on one shared, lazily created fixed-size executor. A caller may set the pool
 * size once with init(int) before the first task; otherwise the first execute creates a pool of 3
 * threads.
 */
package com.vellenia.net.thread;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 *
 */
public class ThreadPool {
    private static ExecutorService threadPool;

    private static Object lock = new Object();

    private static void init() {
        init(3, false);
    }

    private static synchronized void init(int size, boolean showLog) {
        // A new pool is built only when none exists or the old one was shut down, so size requests
        // made while a pool is live have no effect.
        if (threadPool == null || threadPool.isShutdown() || threadPool.isTerminated()) {
            synchronized (lock) {
                threadPool = Executors.newFixedThreadPool(size);
            }
        } else if (showLog) {
            Log.e("ThreadPool", "ThreadPool 已初始化，本次设定线程池大小无效\n请在最初初始化时约定线程池大小或者另行自己创建线程池。");
        }
    }

    public static void init(int size) {
        init(size, true);
    }

    public static void execute(Runnable command) {
        Log.v("DESC", "用线程池执行");
        // Creates the default pool only if none is live, so tasks run even when init(int) was
        // never called.
        init();
        threadPool.execute(command);
    }
}
