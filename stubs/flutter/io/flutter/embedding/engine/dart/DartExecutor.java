// Stands in for the Flutter embedding (io.flutter.*, not served): the engine's binary messenger,
// with no codecs: calls and replies carry Java objects as they are. It is also where a caller
// plays the Dart side: callFromDart sends a method call to the handler set under a channel's name
// and hands the reply to the given Result; addInvokeListener hears every invokeMethod that Java
// sends to Dart.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    /** Hears a Java-to-Dart call: the channel's name and the call. */
    public interface InvokeListener {
        void onInvokeMethod(String channel, MethodCall call);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<InvokeListener> invokeListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        for (InvokeListener listener : invokeListeners) {
            listener.onInvokeMethod(channel, call);
        }
    }

    public void addInvokeListener(InvokeListener listener) {
        invokeListeners.add(listener);
    }

    /**
     * A Dart call of METHOD on CHANNEL. The handler runs on the main thread (posted there when
     * called from another thread); its one reply, from any thread, reaches reply. With no handler
     * the call is not implemented; a handler that throws answers an error, as Flutter does.
     */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodCall call = new MethodCall(method, arguments);
        Reply once = new Reply(reply);
        Runnable dispatch = () -> {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) {
                once.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(call, once);
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to handle method call " + channel + " " + method, e);
                if (!once.submitted.get()) {
                    once.error("error", e.getMessage(), null);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }

    /** A call's reply, which may be submitted once. */
    private static class Reply implements MethodChannel.Result {
        private final MethodChannel.Result result;
        private final AtomicBoolean submitted = new AtomicBoolean();

        Reply(MethodChannel.Result result) {
            this.result = result;
        }

        private void submit() {
            if (submitted.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
        }

        @Override
        public void success(Object value) {
            submit();
            result.success(value);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit();
            result.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            submit();
            result.notImplemented();
        }
    }
}
