/*
 * Answers "getDeviceInfo" on the "channel/device_info" method channel with a map of device brand,
 * model, product and screen density. While the plugin is attached to an engine, it also adds the
 * screen size in pixels and the distribution channel that Walle reads from the installed APK. The
 * context is set on attach and cleared on detach. Any other method name is answered as not
 * implemented.
 */
package com.youdao.YMeeting.plugins;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.walle.WalleChannelReader;
import com.youdao.YMeeting.utils.SystemHelper;
import com.youdao.YMeeting.utils.UiUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private static String CHANNEL_NAME = "channel/device_info";
    private Context context;
    /**
     * The field is static, so it holds the channel of the most recently attached instance, and a
     * detach clears it for every instance.
     */
    private static MethodChannel mChannel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        mChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        mChannel.setMethodCallHandler(this);
    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        context = null;
        if (null != mChannel) {
            mChannel.setMethodCallHandler(null);
            mChannel = null;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getDeviceInfo")) {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceBrand", SystemHelper.getDeviceBrand());
            map.put("systemModel", SystemHelper.getSystemModel());
            map.put("systemProduct", SystemHelper.getSystemProduct());
            map.put("dpi", UiUtils.getScreenDensityDpi());
            map.put("density", UiUtils.getScreenDensity());
            // Without a context, which is the case before attach or after detach, the width,
            // height and channel keys are left out of the map.
            if (null != context) {
                map.put("width", UiUtils.getScreenWidthPixels(context));
                map.put("height", UiUtils.getScreenHeightPixels(context));
                String channel = WalleChannelReader.getChannel(context.getApplicationContext());
                map.put("channel", channel);
            }
            result.success(map);
        } else {
            result.notImplemented();
        }
    }
}
