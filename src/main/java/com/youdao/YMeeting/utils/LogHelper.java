/*
 * String.valueOf makes a null message log as the text null; android.util.Log does not accept a
 * null message.
 */
package com.youdao.YMeeting.utils;

import android.util.Log;

/**
 * The app's logging, over android.util.Log.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
