/*
 * Bridges a Flutter method channel to the picker activity. The channel exists between engine
 * attach and detach. The activity binding, which also carries this object's activity-result
 * listener, exists between activity attach and detach, and is set again after a configuration
 * change. pendingResult links the two halves: onMethodCall stores the caller's result before
 * starting the picker, and onActivityResult answers it once and clears it.
 */
package com.youdao.my_image_picker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.view.ImagePickActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picker's Flutter side. "pickImages" opens ImagePickActivity with the call's onlyImage,
 * onlyVideo and max; the call is answered with the selected files when the picker returns
 * RESULT_OK, with an empty list when it is cancelled.
 */
public class FlutterImagePickerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener {
    private static final String CHANNEL_NAME = "my_image_picker";
    /**
     * Lets onActivityResult tell the picker's result from the results of other activities.
     */
    private static final int PICK_REQUEST_CODE = 2021;

    private MethodChannel channel;
    private ActivityPluginBinding activityPluginBinding;
    /**
     * The call waiting for the picker's result.
     */
    private MethodChannel.Result pendingResult;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (!"pickImages".equals(call.method)) {
            result.notImplemented();
            return;
        }
        // Without a binding there is no activity to start from, for example before attach or
        // between a configuration-change detach and the re-attach.
        if (activityPluginBinding == null) {
            result.error("no_activity", "the picker needs an activity", null);
            return;
        }
        Activity activity = activityPluginBinding.getActivity();
        Intent intent = new Intent(activity, ImagePickActivity.class);
        // Boolean.TRUE.equals turns a missing or null argument into false.
        intent.putExtra("onlyImage", Boolean.TRUE.equals(call.argument("onlyImage")));
        intent.putExtra("onlyVideo", Boolean.TRUE.equals(call.argument("onlyVideo")));
        // When max is absent no extra is put, and ImagePickActivity gets no limit from this call.
        if (call.hasArgument("max")) {
            intent.putExtra("max", (int) call.<Integer>argument("max"));
        }
        // Stored before the launch so the result listener finds it.
        pendingResult = result;
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false passes on results with other request codes, and results that arrive with
        // no pending call, to the other listeners.
        if (requestCode != PICK_REQUEST_CODE || pendingResult == null) {
            return false;
        }
        // The picker's result intent is empty: the selection is read from MediaManager before the
        // picker is destroyed and clears it.
        List<Map<String, Object>> files = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            for (MediaFile mediaFile : MediaManager.getInstance().getSelectedMediaList()) {
                files.add(mediaFile.toMap());
            }
        }
        pendingResult.success(files);
        // Cleared after answering so a later result with the same code is not answered a second
        // time.
        pendingResult = null;
        return true;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
        activityPluginBinding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change drops the listener just like a full detach;
        // onReattachedToActivityForConfigChanges registers it again.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityPluginBinding != null) {
            activityPluginBinding.removeActivityResultListener(this);
            activityPluginBinding = null;
        }
    }
}
