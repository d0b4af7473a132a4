package com.youdao.YMeeting.start;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The system's part in the app's components, where Robolectric keeps less. Activity starts:
 * Robolectric keeps one list for the whole app; here each start keeps the context that made it and
 * its request code, so that the start can open the app's own activities over the one that started
 * them, and answer the one that asked. Services: a binding to one of the app's own services creates
 * it, calls onBind with the very intent and hands its binder to the connection; unbinding destroys it.
 */
@Implements(Instrumentation.class)
public class AppComponents extends ShadowInstrumentation {
    /** Starts not yet opened or answered, oldest first. */
    static final List<Start> starts = new ArrayList<>();
    private final Map<ServiceConnection, ServiceController<? extends Service>> bound = new HashMap<>();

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

    /** Takes the newest start that waits for a result and that is one of these. */
    static Start takeAsked(Predicate<Start> which) {
        for (int i = starts.size() - 1; i >= 0; i--) {
            if (starts.get(i).requestCode >= 0 && which.test(starts.get(i))) {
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

    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null || !info.serviceInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        try {
            ServiceController<? extends Service> service = Robolectric.buildService(
                    Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create();
            IBinder binder = service.get().onBind(intent);
            bound.put(connection, service);
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, binder));
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void unbindService(ServiceConnection connection) {
        ServiceController<? extends Service> service = bound.remove(connection);
        if (service == null) {
            super.unbindService(connection);
        } else {
            service.unbind().destroy();
        }
    }
}
