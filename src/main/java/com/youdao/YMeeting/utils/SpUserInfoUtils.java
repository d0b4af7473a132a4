/*
 * Stores the low-memory-mode flag in the private user_info preferences file. The preferences
 * handle is fetched once when the class loads, so MyApplication must exist before first use.
 */
package com.youdao.YMeeting.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youdao.YMeeting.application.MyApplication;

/**
 * 用户信息相关的SP工具
 */

public class SpUserInfoUtils {

    private static final String TAG = "SpDataUtils";
    // 用户信息
    private static final String USER_INFO = "user_info";
    private static final SharedPreferences mSp = MyApplication.getInstance()
            .getApplicationContext()
            .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    // 是否低内存模式
    private static final String IS_LOW_MEMORY_MODE = "is_low_memory_mode";

    /**
     * 设置是否是低内存模式
     */
    public static void setIsLowMemoryMode(boolean isLowMemoryMode) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so an
        // isLowMemoryMode call right after already sees it.
        mSp.edit().putBoolean(IS_LOW_MEMORY_MODE, isLowMemoryMode).apply();
    }

    /**
     * 是否低内存模式
     */
    public static boolean isLowMemoryMode() {
        // Reads false when the flag was never set.
        return mSp.getBoolean(IS_LOW_MEMORY_MODE, false);
    }


}
