/*
 * Logs why the system closed its dialogs: the home key, the recent-apps key, or any other reason.
 * It only logs and takes no other action.
 */
package com.youdao.YMeeting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youdao.YMeeting.utils.LogHelper;

/**
 * Hears the system closing its dialogs, which tells the home key and the recent-apps key apart.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeWatcherReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so registering this receiver for more actions changes
        // nothing.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        // Calling equals on the constant means a missing reason extra falls through to the last
        // branch and logs as null.
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            LogHelper.i(TAG, "home key");
        } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            LogHelper.i(TAG, "recent apps");
        } else {
            LogHelper.i(TAG, "system dialogs closed: " + reason);
        }
    }
}
