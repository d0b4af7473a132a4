/*
 * Bridges analytics events from Flutter to native reporting over two method channels: one forwards
 * to ReportHelper.UMengReport and the other to ReportHelper.YDReport. Attaching to the engine
 * creates both channels and installs the matching handler on each. Detaching removes the handlers
 * and drops the channels and the context. In both handlers the invoked method name is the event
 * key, and the call arguments are the event's value map.
 */
package com.youdao.YMeeting.plugins;

import android.content.Context;

import com.youdao.YMeeting.reporter.ReportHelper;
import com.youdao.YMeeting.utils.LogHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class ReportFlutterPlugin implements FlutterPlugin {
    private static String TAG = ReportFlutterPlugin.class.getSimpleName();

    private static String UMENG_CHANNEL_NAME = "channel/report/umeng";
    private static String YD_CHANNEL_NAME = "channel/report/yd";

    private MethodChannel UMengChannel;
    private MethodChannel YDChannel;

    private Context context;

    /**
     * Handles calls on the UMeng channel. For the cast to succeed, the arguments must decode to a
     * map or be null. The reply is always the integer 1 once ReportHelper returns, so Dart learns
     * only that the call ran, not what the report did.
     */
    private MethodChannel.MethodCallHandler UMengCallHandler = (call, result) -> {
        String key = call.method;
        HashMap<String, Object> valueMap = (HashMap<String, Object>)call.arguments;
        LogHelper.d(TAG, "UMeng: key = " + key + " valueMap = " + valueMap);
        ReportHelper.UMengReport(key, valueMap);
        result.success(1);
    };

    /**
     * Follows the same flow as the UMeng handler, but routes to ReportHelper.YDReport.
     */
    private MethodChannel.MethodCallHandler YDCallHandler = (call, result) -> {
        String key = call.method;
        HashMap<String, Object> valueMap = (HashMap<String, Object>)call.arguments;
        LogHelper.d(TAG, "YD: key = " + key + " valueMap = " + valueMap);
        ReportHelper.YDReport(key, valueMap);
        result.success(1);
    };

    public MethodChannel.MethodCallHandler getUMengCallHandler() {
        return UMengCallHandler;
    }

    public MethodChannel.MethodCallHandler getYDCallHandler() {
        return YDCallHandler;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        UMengChannel = new MethodChannel(binding.getBinaryMessenger(), UMENG_CHANNEL_NAME);
        YDChannel = new MethodChannel(binding.getBinaryMessenger(), YD_CHANNEL_NAME);
        UMengChannel.setMethodCallHandler(getUMengCallHandler());
        YDChannel.setMethodCallHandler(getYDCallHandler());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The null checks let detach run even if attach never did. Handlers are removed before the
        // references are dropped, so the engine stops routing calls to this plugin.
        if(UMengChannel != null) {
            UMengChannel.setMethodCallHandler(null);
            UMengChannel = null;
        }
        if(YDChannel != null) {
            YDChannel.setMethodCallHandler(null);
            YDChannel = null;
        }
        context = null;
    }
}
