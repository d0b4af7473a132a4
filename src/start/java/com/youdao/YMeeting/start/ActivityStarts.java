package com.youdao.YMeeting.start;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's record of activity starts, which Robolectric keeps as one list for the whole app:
 * here each start keeps the context that made it and its request code, so that the start can open
 * the app's own activities over the one that started them, and answer the one that asked.
 */
@Implements(Instrumentation.class)
public class ActivityStarts extends ShadowInstrumentation {
    /** Starts not yet opened or answered, oldest first. */
    static final List<Start> starts = new ArrayList<>();

    static final class Start {
        final Context who;
        final Intent intent;
        /** -1 where no result is asked for. */
        final int requestCode;

        Start(Context who, Intent intent, int requestCode) {
            this.who = who;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        boolean asksPermission() {
            return PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
        }
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
                                                               Intent intent, int requestCode, Bundle options) {
        starts.add(new Start(who, intent, requestCode));
        return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
    }

    /** Starts for a fragment or a permission request, which name their target. */
    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, String target,
                                                               Intent intent, int requestCode, Bundle options) {
        starts.add(new Start(who, intent, requestCode));
        return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
    }

    /** Takes the newest start that waits for a result: a permission request or another app's activity. */
    static Start takeAsked(boolean permission) {
        for (int i = starts.size() - 1; i >= 0; i--) {
            if (starts.get(i).requestCode >= 0 && starts.get(i).asksPermission() == permission) {
                return starts.remove(i);
            }
        }
        return null;
    }

    /** Takes the oldest start of another app's activity that waits for no result. */
    static Intent takeStarted() {
        for (int i = 0; i < starts.size(); i++) {
            if (starts.get(i).requestCode < 0) {
                return starts.remove(i).intent;
            }
        }
        return null;
    }
}
