/*
 * Forwards calls on one method channel to the LoginSdk singleton. register answers at once.
 * requestVCode and refreshSession answer from their own callbacks. The three login calls and the
 * bind call keep their Result in a field until the SDK calls this object back as its listener.
 * Every reply from a callback or listener is posted to a main-looper handler, so each Result is
 * answered on the main thread. The engine binding registers the listeners. The activity binding
 * supplies the activity that ssoLogin needs and sends activity results on to the SDK.
 */
package com.youdao.YMeeting.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.youdao.note.login.BindResultListener;
import com.youdao.note.login.LoginResultListener;
import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.network.IVCodeCallback;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Bridges the login library to Dart: each call runs one of LoginSdk's entry points, and the
 * library's listeners answer it.
 */
public class LoginFlutterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        LoginResultListener, BindResultListener, PluginRegistry.ActivityResultListener {
    private static final String CHANNEL_NAME = "channel/login";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MethodChannel channel;
    private ActivityPluginBinding activityBinding;
    /**
     * Only one login waits at a time: login, loginWithCellPhone and ssoLogin each replace this
     * with their own Result, and onSucceed or onFailed answers whichever is stored.
     */
    private MethodChannel.Result pendingLogin;
    /**
     * Holds the Result of the latest bindWithCellPhone call until onBind answers it.
     */
    private MethodChannel.Result pendingBind;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        // Registering this object as both listeners is what carries login and bind outcomes back
        // to the pending Results; onDetachedFromEngine removes both registrations.
        LoginSdk.getInstance().registerListener(this).registerBindListener(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        LoginSdk.getInstance().removeListener(this).removeBindListener(this);
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        LoginSdk sdk = LoginSdk.getInstance();
        switch (call.method) {
            case "register":
                sdk.register(call.<Integer>argument("loginMode"), call.argument("key"), call.argument("secret"));
                // Registration waits for no callback, so the call is answered with null straight
                // away.
                result.success(null);
                break;
            case "login":
                // The Result is stored before the SDK is called, so a listener call that arrives
                // during login still finds it.
                pendingLogin = result;
                sdk.login(call.argument("userName"), call.argument("password"), call.argument("vCode"));
                break;
            case "loginWithCellPhone":
                pendingLogin = result;
                sdk.loginWithCellPhone(call.argument("phoneNumber"), call.argument("password"));
                break;
            case "bindWithCellPhone":
                pendingBind = result;
                // The SDK takes a Set: duplicate cookies from the Dart list collapse into one
                // entry, and a missing list becomes an empty set.
                List<String> cookies = call.argument("cookies");
                sdk.bindWithCellPhone(call.argument("phoneNumber"), call.argument("password"),
                        cookies == null ? new HashSet<>() : new HashSet<>(cookies));
                break;
            case "requestVCode":
                // Each request answers its own Result inside the callback, so overlapping requests
                // don't share a field.
                sdk.requestVCode(new IVCodeCallback() {
                    @Override
                    public void onSucceed(Bitmap bitmap) {
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        // The bitmap is encoded as PNG bytes, which arrive in Dart as a byte list;
                        // PNG is lossless, so the quality value has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                        handler.post(() -> result.success(png.toByteArray()));
                    }

                    @Override
                    public void onFailed() {
                        handler.post(() -> result.error("vcode", "no verification code", null));
                    }
                });
                break;
            case "ssoLogin":
                Activity activity = activityBinding == null ? null : activityBinding.getActivity();
                // With no activity attached, the error is sent before pendingLogin is touched, so
                // a login that is already waiting keeps its Result.
                if (activity == null) {
                    result.error("no_activity", "ssoLogin needs an activity", null);
                    break;
                }
                pendingLogin = result;
                sdk.ssoLogin(activity, call.<Integer>argument("loginMode"));
                break;
            case "refreshSession":
                sdk.refreshSession(call.argument("email"), call.argument("session"), refresh -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", refresh.getCode());
                    map.put("session", refresh.getSession());
                    // The cookies are copied into a list because the message codec encodes lists;
                    // null stays null.
                    map.put("cookies", refresh.getCookies() == null ? null : new ArrayList<>(refresh.getCookies()));
                    handler.post(() -> result.success(map));
                });
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onSucceed(LoginResult loginInfo) {
        // The fields of the login result are flattened under fixed keys for Dart. The map is built
        // on the calling thread, and only the reply is posted.
        Map<String, Object> map = new HashMap<>();
        map.put("userName", loginInfo.getUserName());
        map.put("userId", loginInfo.getUserId());
        map.put("persistCookie", loginInfo.getPersistCookie());
        map.put("sessionCookie", loginInfo.getSessionCookie());
        map.put("yNotePC", loginInfo.getYNotePC());
        map.put("yNoteSession", loginInfo.getYNoteSession());
        map.put("accessToken", loginInfo.getAccessToken());
        map.put("openId", loginInfo.getOpenId());
        map.put("expiresIn", loginInfo.getExpiresIn());
        map.put("loginMode", loginInfo.getLoginMode());
        map.put("cookies", loginInfo.getCookies() == null ? null : new ArrayList<>(loginInfo.getCookies()));
        handler.post(() -> {
            // A listener call with no waiting login drops its outcome. Clearing the field after
            // replying means each Result is answered once.
            if (pendingLogin != null) {
                pendingLogin.success(map);
                pendingLogin = null;
            }
        });
    }

    @Override
    public void onFailed(LoginError loginError) {
        handler.post(() -> {
            if (pendingLogin != null) {
                // The numeric status code becomes the string error code, as channel errors carry
                // string codes.
                pendingLogin.error(String.valueOf(loginError.getStatusCode()), loginError.getErrorMsg(), null);
                pendingLogin = null;
            }
        });
    }

    @Override
    public void onBind(Boolean success) {
        handler.post(() -> {
            if (pendingBind != null) {
                pendingBind.success(success);
                pendingBind = null;
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK's answer tells Flutter whether the result was consumed or should go on to other
        // listeners.
        return LoginSdk.getInstance().handleResultIntent(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change runs the same teardown and setup as a full detach and attach.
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
