/*
 * Exposes WeChat checks and image sharing to Flutter over the "channel/wxutil" channel.
 * Availability queries answer at once. Share calls decode the bytes to a bitmap, hand it to
 * WXApiUtil and park the Flutter result in a static field. The outcome arrives later through
 * sendShareSuccess or sendShareFailed, which answer that parked result on the main thread. The
 * channel, pending result and handler are static, so every instance shares them.
 */
package com.youdao.YMeeting.plugins;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.youdao.YMeeting.utils.LogHelper;
import com.youdao.YMeeting.wxapi.WXApiUtil;
import com.youdao.YMeeting.wxapi.WXPackageUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class WXApiFlutterPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    private static String TAG = WXApiFlutterPlugin.class.getSimpleName();
    private static String CHANNEL_NAME = "channel/wxutil";
    private Context context;

    private static MethodChannel mChannel;
    /**
     * Holds at most one outstanding share reply. A later share call replaces it, so only the most
     * recent share call receives the outcome.
     */
    private static MethodChannel.Result mPendingResult;
    private static Handler mHandler;

    public WXApiFlutterPlugin() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registration path for the Registrar-based plugin API. It fills the static channel and the
     * context the same way onAttachedToEngine does.
     */
    public static void registerWith(final PluginRegistry.Registrar registrar) {
        mChannel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        WXApiFlutterPlugin plugin = new WXApiFlutterPlugin();
        plugin.context = registrar.context();
        mChannel.setMethodCallHandler(plugin);
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        LogHelper.d(TAG, "method = " + method);
        switch (method) {
            case "isWeChatAppInstalled":
                // The context comes from onAttachedToEngine or registerWith and is cleared again on
                // detach.
                result.success(WXPackageUtil.isWeChatAppInstalled(context));
                break;
            case "isSupportShareMoments":
                result.success(WXPackageUtil.isSupportShareMoments(context));
                break;
            case "shareImage/moments":
                if(call.arguments instanceof byte[]) {
                    // The result is not answered here; it is stored until sendShareSuccess or
                    // sendShareFailed delivers the outcome.
                    mPendingResult = result;
                    byte[] data = (byte[])call.arguments;
                    WXApiUtil.shareImageMoments(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
                break;
            case "shareImage/friend":
                if(call.arguments instanceof byte[]) {
                    mPendingResult = result;
                    byte[] data = (byte[])call.arguments;
                    WXApiUtil.shareImageFriend(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
                break;
            default:
                result.notImplemented();
        }
    }


    public static void sendShareSuccess() {
        send(true);
    }

    public static void sendShareFailed() {
        send(false);
    }

    /**
     * Posts the reply to the main looper, because Flutter method results must be answered on the
     * platform thread. With nothing pending, the call does nothing. The pending result is cleared
     * only after a reply succeeds, so if success throws IllegalStateException the result stays
     * set.
     */
    private static void send(boolean success) {
        if(mPendingResult != null && mHandler != null) {
            mHandler.post(() -> {
                try {
                    mPendingResult.success(success);
                    mPendingResult = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        mChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        mChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        context = null;
        if(mChannel != null) {
            mChannel.setMethodCallHandler(null);
            mChannel = null;
        }
    }
}
