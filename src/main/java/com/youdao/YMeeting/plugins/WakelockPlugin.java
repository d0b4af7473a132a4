/*
 * Lets Flutter keep the screen on through the "youdaoMeeting/wakelockPlugin" channel by toggling
 * keepScreenOn on the current activity's decor view. The activity binding is stored on attach and
 * reattach and cleared on both kinds of detach. A call therefore only takes effect while an
 * activity is bound.
 */
package com.youdao.YMeeting.plugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class WakelockPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private ActivityPluginBinding activityPluginBinding;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "youdaoMeeting/wakelockPlugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        this.activityPluginBinding = activityPluginBinding;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activityPluginBinding = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        this.activityPluginBinding = activityPluginBinding;
    }

    @Override
    public void onDetachedFromActivity() {
        this.activityPluginBinding = null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // The argument must be a non-null boolean, because it is unboxed directly. When no
        // activity is bound the flag is left unchanged, yet the call still replies success with
        // null, so Dart cannot tell the two cases apart.
        if(methodCall.method.equals("keepScreenOn")) {
            if(activityPluginBinding != null) {
                boolean keepOn = (boolean)methodCall.arguments;
                activityPluginBinding.getActivity().getWindow().getDecorView().setKeepScreenOn(keepOn);
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

}
