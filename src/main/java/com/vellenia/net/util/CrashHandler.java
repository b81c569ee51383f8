/*
 * Installs itself as the default uncaught-exception handler and sends each crash's stack trace to
 * the server. It waits briefly for the reply, then passes the crash to the handler that was
 * installed before.
 */
package com.vellenia.net.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.api.NetDataAppCrash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃日志：未捕获的异常先上传到服务器，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Guards against a second init, which would store this handler as the previous one and
        // make the final call recurse into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // Released by either the success or the failure callback, whichever comes.
        final CountDownLatch sent = new CountDownLatch(1);
        new NetDataAppCrash().add(writer.toString(), new AbsRequestBack<JsonElement>(false) {
            @Override
            public void requestSuccessBack(JsonElement data) {
                sent.countDown();
            }

            @Override
            public void requestFailAlway(String errMsg) {
                sent.countDown();
            }
        });
        try {
            // Waits at most three seconds; on timeout the crash goes on to the previous handler
            // without the upload result.
            sent.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "interrupted", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
