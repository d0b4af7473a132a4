/*
 * Callback that receives one string result through onResult.
 */
package com.youdao.YMeeting.utils;

public interface OnWXResultListener {
    void onResult(String result);
}
