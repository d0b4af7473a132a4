package com.youdao.YMeeting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** Calls a channel of the app's engine as the Dart side does. */
public final class DartCalls {
    /** What a reply holds until it comes. */
    public static final Object NO_REPLY = "no reply";

    private DartCalls() {
    }

    /**
     * Sends the call and runs the main looper. The reply lands in the array's one slot once it
     * comes: the value, "error CODE MESSAGE" or "notImplemented".
     */
    public static Object[] call(FlutterEngine engine, String channel, String method, Object arguments) {
        Object[] reply = {NO_REPLY};
        engine.getDartExecutor().callFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error " + code + " " + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }
}
