/*
 * setupDefaultHandler installs this handler as the process default and keeps the one it replaces.
 * On a crash it logs the exception, reports it to Umeng, then passes it to the earlier handler, so
 * that handler's usual crash handling still runs.
 */
package com.youdao.YMeeting.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports an uncaught exception to Umeng, then hands it on to the handler that was there before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private MyCrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void setupDefaultHandler(Context context) {
        // The application context is kept, so the handler holds no activity. A second call chains
        // another handler in front of this one.
        Thread.setDefaultUncaughtExceptionHandler(
                new MyCrashHandler(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogHelper.e("MyCrashHandler", "uncaught exception in " + thread.getName() + ": " + throwable);
        MobclickAgent.reportError(context, throwable);
        // With no earlier handler, nothing more happens after the report.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
