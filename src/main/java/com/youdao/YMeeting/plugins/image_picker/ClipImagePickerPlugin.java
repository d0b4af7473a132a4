/*
 * Answers a pickImage call in two activity steps. The call stores its Result and the requested
 * size, then starts the system image picker. onActivityResult gets the picker's answer and starts
 * the crop on the chosen Uri, then gets the crop's answer and replies with the path of the file it
 * wrote. pendingResult, width, height and clipFile carry state from one step to the next, so one
 * pick runs at a time, and an activity must be attached.
 */
package com.youdao.YMeeting.plugins.image_picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

/**
 * Picks one image with the system picker, has the system crop activity cut it, and answers the
 * cut file's path; a cancel at either step answers an empty path.
 */
public class ClipImagePickerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener {
    private static final String CHANNEL_NAME = "channel/clip_image_picker";
    /**
     * These codes tell this plugin's two steps apart from the other results that pass through the
     * same binding; any other code returns false and is left to other listeners.
     */
    public static final int REQUEST_PICK = 0x3101;
    public static final int REQUEST_CROP = 0x3102;
    private static final String AUTHORITY = "com.youdao.YMeeting.my_file_provider";
    private MethodChannel channel;
    private ActivityPluginBinding activityBinding;
    private MethodChannel.Result pendingResult;
    private File clipFile;
    private int width;
    private int height;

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
        if (!"pickImage".equals(call.method)) {
            result.notImplemented();
            return;
        }
        if (activityBinding == null) {
            result.error("no_activity", "picking needs an activity", null);
            return;
        }
        Integer w = call.argument("width");
        Integer h = call.argument("height");
        // A missing size becomes 0, which makes crop skip the aspect and output extras.
        width = w == null ? 0 : w;
        height = h == null ? 0 : h;
        pendingResult = result;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activityBinding.getActivity().startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CROP) {
            return false;
        }
        // A result with one of these codes but with nothing pending is still claimed, and nothing
        // is answered.
        if (pendingResult == null) {
            return true;
        }
        // A cancel or failure at either step, or a picker answer without a Uri, replies with an
        // empty string.
        if (resultCode != Activity.RESULT_OK || (requestCode == REQUEST_PICK && (data == null || data.getData() == null))) {
            answer("");
        } else if (requestCode == REQUEST_PICK) {
            crop(data.getData());
        } else {
            // After a successful crop, clipFile is the file that crop created for this pick.
            answer(clipFile.getAbsolutePath());
        }
        return true;
    }

    private void crop(Uri source) {
        Activity activity = activityBinding.getActivity();
        File dir = new File(activity.getCacheDir(), "clip");
        dir.mkdirs();
        // The millisecond timestamp in the name gives each crop its own file under the cache
        // directory's clip folder.
        clipFile = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        // FileProvider turns the cache file into a content Uri; the authority must match a
        // provider declared in the manifest whose paths cover this folder.
        Uri output = FileProvider.getUriForFile(activity, AUTHORITY, clipFile);
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(source, "image/*");
        crop.putExtra("crop", "true");
        if (width > 0 && height > 0) {
            // Example: width 200 and height 100 request a 2:1 crop scaled to 200 by 100 pixels.
            crop.putExtra("aspectX", width).putExtra("aspectY", height)
                    .putExtra("outputX", width).putExtra("outputY", height);
        }
        // With return-data off and an output Uri set, the crop activity writes the image to
        // clipFile instead of returning it in the Intent.
        crop.putExtra("return-data", false);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // These flags let the crop activity read the source Uri and write to the output Uri.
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(crop, REQUEST_CROP);
    }

    private void answer(String path) {
        // The field is cleared before replying, so a later activity result can't answer the same
        // Result again.
        MethodChannel.Result result = pendingResult;
        pendingResult = null;
        result.success(path);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
            activityBinding = null;
        }
    }
}
