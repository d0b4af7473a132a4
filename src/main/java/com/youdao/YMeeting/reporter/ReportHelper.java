/*
 * Static helpers: an event goes either to YDLogTracker with its values unchanged or to Umeng, and
 * the time the app was left is kept in a private preferences file.
 */
package com.youdao.YMeeting.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.youdao.YMeeting.application.MyApplication;
import com.youdao.logstats.manager.YDLogTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage reports to the log tracker and to Umeng, and the time the app was last left.
 */
public class ReportHelper {
    private static final String PREFERENCES = "report";
    private static final String KEY_EXIT_DATE = "exit_date";

    public static void YDReport(String key, Map<String, Object> values) {
        YDLogTracker.getInstance().logEvent(key, values);
    }

    public static void UMengReport(String key, Map<String, Object> values) {
        Context context = MyApplication.getInstance();
        // Without values, Umeng gets the event key alone.
        if (values == null) {
            MobclickAgent.onEvent(context, key);
            return;
        }
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Umeng takes string values, so each value passes through String.valueOf: 3 becomes
            // "3", and null becomes "null".
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MobclickAgent.onEvent(context, key, strings);
    }

    public static void saveExitDate() {
        // Milliseconds since the epoch; apply writes to disk in the background.
        preferences().edit().putLong(KEY_EXIT_DATE, System.currentTimeMillis()).apply();
    }

    public static long getExitDate() {
        // Returns 0 when no exit time has been saved yet.
        return preferences().getLong(KEY_EXIT_DATE, 0);
    }

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
