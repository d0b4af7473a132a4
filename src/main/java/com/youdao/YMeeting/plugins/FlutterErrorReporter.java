/*
 * Takes error reports that Flutter sends on the "channel/flutter_error_reporter" method channel
 * and forwards each to Umeng analytics as a MyFlutterException. The exception's message joins the
 * reported type, message and stack. The application context stored on engine attach is passed to
 * Umeng and cleared on detach.
 */
package com.youdao.YMeeting.plugins;

import android.content.Context;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.youdao.YMeeting.utils.MyFlutterException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FlutterErrorReporter implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static String CHANNEL_NAME = "channel/flutter_error_reporter";
    // 当前类的日志标签，打印日志的时候可以过滤排查
    private static String TAG = FlutterErrorReporter.class.getSimpleName();
    private Context context;
    private MethodChannel channel;

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "onError":
                // The arguments must be a map with string values; a missing key yields null, which
                // is then written as "null" in the joined text.
                Map<String, String> args = (Map<String, String>) call.arguments;
                String errorType = args.get("type");
                String errorMessage = args.get("message");
                String errorStack = args.get("stack");
                // For example, type "StateError", message "Bad state" and stack "#0 main" become
                // "StateError", "Bad state" and "#0 main", each followed by the platform line
                // separator.
                String errorText = errorType + System.lineSeparator() + errorMessage + System.lineSeparator() + errorStack + System.lineSeparator();
                // Wrapping the text in an exception lets Umeng record it with the app's native
                // crash and error reports.
                MobclickAgent.reportError(context, new MyFlutterException(errorText));
                result.success(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        context = null;
    }
}
