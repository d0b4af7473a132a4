/*
 * Connects a Flutter method channel to a native real-time media and data-sync engine. Dart calls
 * arrive in onMethodCall, which checks the flags hasInitedMediaService, hasJoined and
 * hasInitedMediaChannel, or the nullable sync fields, before it forwards work to the engine's
 * media service, its realtime and live media channels, its capture device and its sync channels.
 * The expected order is initMediaService (which may first wait for runtime permissions), then
 * joinSession, then initMediaChannel and initSyncChannel; leaveSession and the close calls undo
 * these steps. Engine callbacks for session state, network stats, streams, audio, video, set and
 * list changes are posted to a main-looper Handler, so each invokeMethod back to Dart runs on the
 * platform thread and only while channel is still non-null. The activity binding supplies the
 * permission-result hook, the Activity passed to the media settings, and orientation control.
 */
package com.youdao.YMeeting.plugins.soda;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.youdao.YMeeting.service.YMeetingService;
import com.youdao.YMeeting.utils.LogHelper;
import com.youdao.blitz.AudioEvent;
import com.youdao.blitz.AudioSource;
import com.youdao.blitz.MediaChannel;
import com.youdao.blitz.MediaChannelListener;
import com.youdao.blitz.MediaDevice;
import com.youdao.blitz.MediaServiceError;
import com.youdao.blitz.MediaSessionState;
import com.youdao.blitz.NetworkStats;
import com.youdao.blitz.RtcEngine;
import com.youdao.blitz.RtcEngineListener;
import com.youdao.blitz.Settings;
import com.youdao.blitz.SodaServiceListener;
import com.youdao.blitz.StreamType;
import com.youdao.blitz.StringMap;
import com.youdao.blitz.StringVector;
import com.youdao.blitz.SyncChannel;
import com.youdao.blitz.SyncChannelListener;
import com.youdao.blitz.SyncList;
import com.youdao.blitz.SyncListCallback;
import com.youdao.blitz.SyncSet;
import com.youdao.blitz.SyncSetCallback;
import com.youdao.blitz.VideoEvent;
import com.youdao.blitz.VideoSource;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements MediaEngineCallback so that MediaEventCenter can forward session-state and
 * network-stats events here once initSodaMediaService has registered this instance.
 */
public class SodaPlugin implements FlutterPlugin,
        ActivityAware,
        MethodChannel.MethodCallHandler,
        MediaEventCenter.MediaEngineCallback {
    private static final String TAG = "SodaPlugin";
    /**
     * The request code passed to ActivityCompat.requestPermissions in checkNeedRequestPermissions.
     * The listener ignores results with any other code.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * The Dart side must open a MethodChannel with exactly this name. All the other
     * youdaoMeeting/sodaPlugin/... strings below are not separate channels: they are method names
     * that this plugin calls back on this same channel through invokeMethod.
     */
    private static final String CHANNEL_NAME = "youdaoMeeting/sodaPlugin";
    private static final String NETWORK_STATE_CHANGED = "youdaoMeeting/sodaPlugin/networkStateChanged";
    private static final String SESSION_STATE_CHANGED = "youdaoMeeting/sodaPlugin/sessionStateChanged";

    private static final String ON_SET_ADD = "youdaoMeeting/sodaPlugin/onSetAdd";
    private static final String ON_SET_UPDATE = "youdaoMeeting/sodaPlugin/onSetUpdate";
    private static final String ON_SET_REMOVE = "youdaoMeeting/sodaPlugin/onSetRemove";
    private static final String ON_SET_ACTIVE = "youdaoMeeting/sodaPlugin/onSetActive";

    private static final String ON_LIST_ADD = "youdaoMeeting/sodaPlugin/onListAdd";
    private static final String ON_LIST_UPDATE = "youdaoMeeting/sodaPlugin/onListUpdate";
    private static final String ON_LIST_REMOVE = "youdaoMeeting/sodaPlugin/onListRemove";

    private static final String ON_LIVE_STREAM_ADD = "youdaoMeeting/sodaPlugin/addLiveStream";
    private static final String ON_LIVE_STREAM_REMOVE = "youdaoMeeting/sodaPlugin/removeLiveStream";

    private static final String ON_REALTIME_STREAM_ADD = "youdaoMeeting/sodaPlugin/addRealtimeStream";
    private static final String ON_REALTIME_STREAM_REMOVE = "youdaoMeeting/sodaPlugin/removeRealtimeStream";

    private static final String ON_SCREEN_SIZE = "youdaoMeeting/sodaPlugin/onScreenSize";

    /**
     * Passed, together with the channel name supplied from Dart, to GetSyncSessionChannel in
     * initSyncChannel.
     */
    private static final String SODA_SERVICE_NAME = "ynote.meet.sync";
    /**
     * Sent with null arguments when any permission requested by checkNeedRequestPermissions comes
     * back denied. In that case the pending initMediaService result is never answered by this
     * path.
     */
    private static final String ON_DENIED_PERMISSION = "youdaoMeeting/sodaPlugin/onDeniedPermission";
    private static final String ON_AUDIO_EVENT = "youdaoMeeting/sodaPlugin/audioEvent";
    /**
     * The payload carries the user and a raw integer level, forwarded from OnAudioLevelChanged
     * without scaling.
     */
    private static final String ON_AUDIO_LEVEL_CHANGED = "youdaoMeeting/sodaPlugin/audioLevelChange";
    private static final String ON_VIDEO_EVENT = "youdaoMeeting/sodaPlugin/videoEvent";
    private static final String ON_MESSAGE = "youdaoMeeting/sodaPlugin/onMessage";


    // flutter 原生方法通道
    private MethodChannel channel;

    // Soda SDK 初始化事件回调
    private RtcEngineListener engineListener = new RtcEngineListener();
    /**
     * Only logs service activity, inactivity and errors, so Dart is not told when the service
     * drops.
     */
    private SodaServiceListener sodaServiceListener = new MySodaServiceListener();

    // flutter 上下文
    private Context context;
    /**
     * Session-scoped sync channel created by initSyncChannel. It owns syncUserSet, syncCommandSet
     * and syncMessageList, and every path that nulls it also nulls those three fields.
     */
    private SyncChannel syncChannel;
    /**
     * Sync channel obtained from the media service in initMediaSyncChannel. It holds
     * sessionUsersSet.
     */
    private SyncChannel syncMediaChannel;
    // sync集合的变化
    private SodaSyncSetCallback setCallback = new SodaSyncSetCallback();

    // sync列表的变化
    private SodaSyncListCallback listCallback = new SodaSyncListCallback();

    /**
     * The label strings only prefix log lines, so the two sync channels can be told apart in logs.
     * Both listeners behave the same way.
     */
    private SyncChannelListener syncChannelListener = new MySyncChannelListener("SodaServiceSyncChannel");
    private SyncChannelListener syncMediaChannelListener = new MySyncChannelListener("MediaServiceSyncChannel");

    /**
     * A single listener class serves both channels. The MediaChannelType tag selects which Dart
     * method names stream add and remove events use.
     */
    private LiveMediaChannelListener realtimeMediaChannelListener =
            new LiveMediaChannelListener(MediaChannelType.Realtime);

    private LiveMediaChannelListener liveMediaChannelListener =
            new LiveMediaChannelListener(MediaChannelType.Live);

    /**
     * Set only when RealtimeChannel().Initialize returns 0. The live channel's result does not
     * affect it. The camera, microphone, switch and close calls are refused while it is false.
     */
    private boolean hasInitedMediaChannel;

    /**
     * The last camera requested from Dart, after clamping by openCamera or switchCamera.
     * pauseVideo reuses it when video resumes.
     */
    private int cameraIndex;
    /**
     * Read once at engine attach, so cameras that appear later are not counted. With no camera
     * feature it stays 0; the clamp in openCamera then turns any index into -1.
     */
    private int cameraCount;

    /**
     * Null until onAttachedToActivity and again after detach. While it is null, initMediaService
     * and enableRequestedOrientation answer with an error, and startService and stopService do
     * nothing.
     */
    private ActivityPluginBinding activityPluginBinding;

    /**
     * userId, lbs and mediaServiceSettings are kept so that the permission listener can replay
     * initSodaMediaService with the same arguments after the dialog returns.
     */
    private String userId;
    private String lbs;
    private Map<String, Object> mediaServiceSettings;
    /**
     * The Result of the most recent initMediaService call. It is answered later, off the call
     * stack, by postSuccess on the main thread and then cleared.
     */
    private MethodChannel.Result pendingResult;
    /**
     * True after MediaService().Initialize returns 0. It gates joinSession and makes a repeated
     * initMediaService answer 0 at once.
     */
    private boolean hasInitedMediaService;
    private boolean hasInitedSodaService;
    /**
     * Set when JoinSession returns 0 or when a Joined session state arrives. Cleared only by
     * leaveSession, so Retrying or Error states leave it true.
     */
    private boolean hasJoined;
    /**
     * A main-looper Handler. Every engine callback that talks to Dart hops through it, because the
     * channel must be used on the platform thread.
     */
    private Handler handler;
    /**
     * The user and command sets and the message list live on syncChannel. The session users set
     * lives on syncMediaChannel.
     */
    private SyncSet syncUserSet;
    private SyncSet syncCommandSet;
    private SyncList syncMessageList;
    private SyncSet sessionUsersSet;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The application context is kept rather than the Activity, so it survives activity
        // recreation. onDetachedFromEngine nulls it again.
        this.context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        handler = new Handler(Looper.getMainLooper());

        Settings settings = new Settings();
        // The engine itself is initialized once per engine attach, before any Dart call can
        // arrive, with empty settings. The media and sync services are started later on demand.
        RtcEngine.SDK().Initialize(settings, engineListener);
        // The camera-count API is queried only when the package manager reports some camera, so a
        // device without one keeps cameraCount at 0.
        if (hasCameraSupport()) {
            cameraCount = getNumberOfCameras();
        }
    }


    /**
     * Runs on the platform thread. Most cases answer result synchronously. initMediaService
     * answers later through pendingResult, and when a permission dialog is shown the answer waits
     * for the user's choice.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        switch (call.method) {
            // Arguments are a map with "user", "lbs" and an optional "settings" map. pendingResult
            // is stored before validation, so postSuccess can answer whichever path finishes the
            // initialization.
            case "initMediaService":
                if (activityPluginBinding != null) {
                    pendingResult = result;
                    Map<String, Object> data = (Map<String, Object>) call.arguments;
                    this.userId = (String) data.get("user");
                    this.lbs = (String) data.get("lbs");
                    this.mediaServiceSettings = (Map<String, Object>) data.get("settings");
                    // An empty or missing user stops here with an error. The fields above have
                    // already been overwritten with the new values.
                    if (TextUtils.isEmpty(userId)) {
                        result.error("", "user is empty", null);
                        return;
                    }
                    // checkNeedRequestPermissions returns true when it has opened the system
                    // dialog. Initialization then continues in requestPermissionsResultListener
                    // instead of here.
                    if (!checkNeedRequestPermissions(activityPluginBinding.getActivity())) {
                        initSodaMediaService(userId, lbs, mediaServiceSettings);
                    }
                } else {
                    result.error("", "ActivityBinding is null", null);
                }
                break;
            case "joinSession":
                // Joining needs a live media service. The answer is the SDK join code, not a
                // boolean.
                if (hasInitedMediaService) {
                    joinSession(call, result);
                } else {
                    result.error("", "Soda SDK 未初始化或初始化失败", null);
                }
                break;
            // Teardown runs from the inside out: media channels, then the session sync channel and
            // its structures, then the media sync channel, and only then the session itself. The
            // foreground service that OnSessionStateChanged started on Joined is stopped at the
            // end.
            case "leaveSession":
                if (hasJoined) {
                    if (hasInitedMediaChannel) {
                        // Both channels are terminated together because initMediaChannel
                        // initializes both at once. The flag reflects only the realtime one.
                        RtcEngine.SDK().MediaService().RealtimeChannel().Terminate();
                        RtcEngine.SDK().MediaService().LiveChannel().Terminate();
                        hasInitedMediaChannel = false;
                    }

                    if (syncChannel != null) {
                        syncChannel.Terminate();
                        syncChannel = null;
                        // delete() releases the SDK-side set and list objects after their channel
                        // is terminated; a channel whose Initialize failed has none. Nulling the
                        // fields makes addUser, removeUser, sendCommand, removeCommand and
                        // sendMessage skip silently until initSyncChannel runs again.
                        if (syncUserSet != null) {
                            syncUserSet.delete();
                            syncCommandSet.delete();
                            syncMessageList.delete();
                        }
                        syncUserSet = null;
                        syncCommandSet = null;
                        syncMessageList = null;
                    }


                    // The same order is kept as for syncChannel: the channel is terminated first,
                    // then the set bound to it is deleted.
                    if (syncMediaChannel != null) {
                        syncMediaChannel.Terminate();
                        if (sessionUsersSet != null) {
                            sessionUsersSet.delete();
                        }
                        syncMediaChannel = null;
                        sessionUsersSet = null;
                    }

                    // The session is left after all channels on it are gone, so nothing on them is
                    // still active when the session ends.
                    RtcEngine.SDK().MediaService().LeaveSession();
                    hasJoined = false;
                    stopService();
                    result.success(null);
                } else {
                    result.error("", "未加入会话", null);
                }
                break;
            case "initMediaChannel":
                if (hasJoined) {
                    // Returns the realtime channel's Initialize code. A failure of the live
                    // channel is only logged.
                    result.success(initMediaChannel(call));
                } else {
                    result.error("", "未加入会话", null);
                }
                break;
            case "initSyncChannel":
                if (hasJoined) {
                    // Returns 0 on success, -1 for an empty channel name, or the SDK's Initialize
                    // code otherwise.
                    result.success(initSyncChannel(call));
                } else {
                    result.error("", "未加入会话或未创建channel", null);
                }
                break;
            case "openCamera":
                if (hasInitedMediaChannel) {
                    // Returns the code of OpenCamera, or of PublishVideo when the camera opened,
                    // so Dart sees which step failed only as a nonzero value.
                    result.success(openCamera(call));
                } else {
                    result.error("", "未加入会话或者未创建视频渠道", null);
                }
                break;
            case "closeCamera":
                if (hasInitedMediaChannel) {
                    closeCamera();
                    result.success(null);
                } else {
                    result.error("", "未加入会话或者未创建视频渠道", null);
                }
                break;
            case "closeSyncChannel":
                // Answers success whether or not either channel was open. After this, the set and
                // list fields are null, so addUser, removeUser, sendCommand, removeCommand and
                // sendMessage do nothing until initSyncChannel runs again.
                if (syncChannel != null) {
                    syncChannel.Terminate();
                    syncChannel = null;
                    syncCommandSet = null;
                    syncUserSet = null;
                    syncMessageList = null;
                }
                if (syncMediaChannel != null) {
                    syncMediaChannel.Terminate();
                    syncMediaChannel = null;
                    sessionUsersSet = null;
                }
                result.success(null);
                break;
            case "closeMediaChannel":
                // Repeat calls do nothing and still answer success.
                if (hasInitedMediaChannel) {
                    RtcEngine.SDK().MediaService().RealtimeChannel().Terminate();
                    RtcEngine.SDK().MediaService().LiveChannel().Terminate();
                    hasInitedMediaChannel = false;
                }
                result.success(null);
                break;
            case "switchCamera":
                if (hasInitedMediaChannel) {
                    result.success(switchCamera(call));
                } else {
                    result.error("", "未加入会话或者未创建视频渠道", null);
                }
                break;
            case "openMicrophone":
                if (hasInitedMediaChannel) {
                    // Returns the PublishAudio code unchanged.
                    result.success(openMicrophone());
                } else {
                    result.error("", "未加入会话或者未创建视频渠道", null);
                }
                break;
            case "closeMicrophone":
                if (hasInitedMediaChannel) {
                    // Only stops publishing audio. The realtime channel stays initialized, so
                    // openMicrophone can publish again.
                    RtcEngine.SDK().MediaService().RealtimeChannel().UnPublishAudio();
                    result.success(null);
                } else {
                    result.error("", "未加入会话或者未创建视频渠道", null);
                }
                break;

            case "closeMediaService":
                // Terminates unconditionally and resets only hasInitedMediaService and userId.
                // hasJoined, hasInitedMediaChannel and the sync fields are left as they are.
                RtcEngine.SDK().MediaService().Terminate();
                hasInitedMediaService = false;
                userId = null;
                result.success(null);
                break;
            case "closeSodaService":
                // hasInitedSodaService is reset here; terminateSdk checks it later to decide
                // whether to terminate again.
                RtcEngine.SDK().SodaService().Terminate();
                hasInitedSodaService = false;
                result.success(null);
                break;
            case "addUser":
                // Both user calls answer success even when no user set exists and nothing was
                // stored.
                addUser(call);
                result.success(null);
                break;
            case "removeUser":
                removeUser(call);
                result.success(null);
                break;
            case "sendCommand":
                // The Dart string is stored as the value under the fixed key "command", while
                // removeCommand removes whatever key Dart names.
                String key = (String) call.arguments;
                if (syncCommandSet != null) {
                    LogHelper.d(TAG, "sendCommand: " + key);
                    syncCommandSet.Insert("command", key);
                }
                result.success(null);
                break;
            case "removeCommand":
                String s = (String) call.arguments;
                if (syncCommandSet != null) {
                    LogHelper.d(TAG, "removeCommand: " + s);
                    syncCommandSet.Remove(s);
                }
                result.success(null);
                break;
            case "stopRenderUser":
                String user = (String) call.arguments;
                // There is no hasInitedMediaChannel check here. The call goes straight to the
                // realtime channel for the given user id.
                RtcEngine.SDK().MediaService().RealtimeChannel().StopRender(user);
                result.success(null);
                break;
            case "startPlayOut":
                // Arguments are {"user", "playOut"}. Unboxing a missing "playOut" throws
                // NullPointerException. true starts audio playout for that user and false stops
                // it.
                Map<String, Object> params = (Map<String, Object>) call.arguments;
                String user1 = (String) params.get("user");
                boolean out = (boolean) params.get("playOut");
                LogHelper.d(TAG, "startPlayOut: user " + user1 + " out=" + out);
                if (out) {
                    RtcEngine.SDK().MediaService().RealtimeChannel().StartPlayout(user1);
                } else {
                    RtcEngine.SDK().MediaService().RealtimeChannel().StopPlayout(user1);
                }
                result.success(null);
                break;
            case "pauseUserVideo":
                pauseUserVideo(call, result);
                break;
            case "pauseVideo":
                pauseVideo(call, result);
                break;
            case "stopPreview":
                RtcEngine.SDK().MediaService().Device().StopPreview();
                result.success(null);
                break;
            case "sendMessage":
                sendMessage(call, result);
                break;
            case "stopRenderUserScreen":
                // Screen streams live on the live channel, so this is the live counterpart of
                // stopRenderUser. The local userId shadows the field, and the field is not
                // changed.
                String userId = (String) call.arguments;
                RtcEngine.SDK().MediaService().LiveChannel().StopRender(userId);
                result.success(null);
                break;
            case "pauseUserScreen":
                pauseUserScreen(call, result);
                break;
            case "getLastSessionError":
                // A null LastError answers 0, the same number that getSessionErrorIndex gives for
                // E_None.
                MediaServiceError error = RtcEngine.SDK().MediaService().LastError();
                if (error != null) {
                    result.success(getSessionErrorIndex(error));
                } else {
                    result.success(0);
                }
                break;
            case "enableRequestedOrientation":
                enableRequestedOrientation(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * true lets the screen follow the sensor (UNSPECIFIED) and false locks it to portrait.
     * setRequestedOrientation is called only when the value would change, so an unchanged setting
     * causes no request.
     */
    private void enableRequestedOrientation(MethodCall call, Result result) {
        if (activityPluginBinding != null && activityPluginBinding.getActivity() != null) {
            boolean enable = (boolean) call.arguments;
            Activity activity = activityPluginBinding.getActivity();
            int requestedOrientation = activity.getRequestedOrientation();
            if (enable) {
                if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED != requestedOrientation) {
                    LogHelper.i(TAG, "屏幕跟随系统旋转");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            } else {
                if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != requestedOrientation) {
                    LogHelper.i(TAG, "屏幕强制竖屏");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            result.success(null);
        } else {
            result.error("", "ActivityBinding is null", null);
        }
    }

    /**
     * Arguments are {"user", "pause"}. This pauses or resumes rendering of that user's
     * live-channel stream, the screen share, and leaves the realtime video alone.
     */
    private void pauseUserScreen(MethodCall call, Result result) {
        Map<String, Object> params = (Map<String, Object>) call.arguments;
        String user = (String) params.get("user");
        boolean pause = (boolean) params.get("pause");
        LogHelper.d(TAG, "pauseUser: user=" + user + " pause=" + pause);
        RtcEngine.SDK().MediaService().LiveChannel().PauseRender(user, pause);
        result.success(null);
    }

    /**
     * A null or empty message, or a missing message list, is dropped without notice, and Dart
     * still gets success.
     */
    private void sendMessage(MethodCall call, Result result) {
        String msg = (String) call.arguments;
        if (!TextUtils.isEmpty(msg) && syncMessageList != null) {
            syncMessageList.Add(msg);
        }
        result.success(null);
    }

    /**
     * Pausing does two things: it pauses the realtime channel's video and it closes the local
     * camera. Resuming reopens cameraIndex. An out-of-range index falls back to 0 rather than to
     * the last camera: with cameraCount 2 and cameraIndex 5, camera 0 opens. The OpenCamera code
     * is not reported back.
     */
    private void pauseVideo(MethodCall call, Result result) {
        boolean pause = (boolean) call.arguments;
        LogHelper.d(TAG, "pauseVideo:  pause=" + pause);
        RtcEngine.SDK().MediaService().RealtimeChannel().PauseVideo(pause);
        if (pause) {
            RtcEngine.SDK().MediaService().Device().CloseCamera();
        } else {
            if (cameraIndex < 0 || cameraIndex >= cameraCount) {
                cameraIndex = 0;
            }
            RtcEngine.SDK().MediaService().Device().OpenCamera(cameraIndex);
        }

        result.success(null);
    }

    /**
     * Pauses or resumes the rendering of one remote user's realtime video. The local camera and
     * its publishing are not touched.
     */
    private void pauseUserVideo(MethodCall call, Result result) {
        Map<String, Object> params = (Map<String, Object>) call.arguments;
        String user = (String) params.get("user");
        boolean pause = (boolean) params.get("pause");
        LogHelper.d(TAG, "pauseUser: user=" + user + " pause=" + pause);
        RtcEngine.SDK().MediaService().RealtimeChannel().PauseRender(user, pause);
        result.success(null);
    }

    /**
     * The argument is the plain user id string, the same key that addUser used for Insert.
     */
    private void removeUser(MethodCall call) {
        if (syncUserSet != null) {
            String id = (String) call.arguments;
            LogHelper.d(TAG, "removeUser: " + id);
            syncUserSet.Remove(id);
        }
    }

    /**
     * The whole argument map is serialized to JSON and stored under its own "userId" entry. For
     * {"userId":"u1","name":"A"} the key is u1 and the value is the JSON of both entries, userId
     * included. Peers receive it through OnSetAdd or OnSetUpdate.
     */
    private void addUser(MethodCall call) {
        if (syncUserSet != null) {
            Map<String, Object> data = (Map<String, Object>) call.arguments;
            String id = (String) data.get("userId");
            LogHelper.d(TAG, "addUser: " + data);
            Gson gson = new Gson();
            String json = gson.toJson(data);
            syncUserSet.Insert(id, json);
        }
    }


    /**
     * Publishes microphone audio on the realtime channel and returns the SDK code as-is.
     */
    private int openMicrophone() {
        MediaChannel channel = RtcEngine.SDK().MediaService().RealtimeChannel();
        return channel.PublishAudio(AudioSource.MicrophoneSource);
    }

    /**
     * Clamps the requested index into [0, cameraCount-1]: with two cameras, -3 becomes 0 and 7
     * becomes 1. The current camera is closed before the new one opens. PublishVideo is not called
     * again, so publishing keeps the state left by openCamera.
     */
    private int switchCamera(MethodCall call) {
        cameraIndex = (Integer) call.arguments;
        MediaDevice device = RtcEngine.SDK().MediaService().Device();
        if (cameraIndex < 0) {
            cameraIndex = 0;
        }
        if (cameraIndex >= cameraCount) {
            cameraIndex = cameraCount - 1;
        }
        device.CloseCamera();
        int error = device.OpenCamera(cameraIndex);
        if (error != 0) {
            LogHelper.e(TAG, "openCamera: 切换摄像头失败");
        }
        return error;
    }

    private boolean hasCameraSupport() {
        PackageManager packageManager = context.getPackageManager();
        // FEATURE_CAMERA_ANY is true for front, back or external cameras, so any one of them
        // enables the camera count.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private int getNumberOfCameras() {
        // Camera indexes passed to OpenCamera are taken to lie in [0, this count - 1], which is
        // the range the clamps in openCamera and switchCamera enforce.
        int numberOfCameras = Camera.getNumberOfCameras();
        LogHelper.d(TAG, "getNumberOfCameras: " + numberOfCameras);
        return numberOfCameras;
    }

    /**
     * Publishing stops before the device closes. The realtime channel stays initialized, so
     * openCamera can publish again.
     */
    private void closeCamera() {
        MediaChannel channel = RtcEngine.SDK().MediaService().RealtimeChannel();
        channel.UnPublishVideo();
        RtcEngine.SDK().MediaService().Device().CloseCamera();
    }

    /**
     * Uses the same clamp as switchCamera. Video is published only when OpenCamera returns 0. The
     * returned code therefore comes from OpenCamera on failure and from PublishVideo otherwise,
     * with 0 meaning both steps succeeded.
     */
    private int openCamera(MethodCall call) {
        cameraIndex = (Integer) call.arguments;
        MediaDevice device = RtcEngine.SDK().MediaService().Device();
        if (cameraIndex < 0) {
            cameraIndex = 0;
        }
        if (cameraIndex >= cameraCount) {
            cameraIndex = cameraCount - 1;
        }

        int error = device.OpenCamera(cameraIndex);
        LogHelper.d(TAG, "openCamera: 打开摄像头--" + cameraIndex);
        if (error != 0) {
            LogHelper.e(TAG, "openCamera: 打开摄像头失败");
        } else {
            error = RtcEngine.SDK().MediaService().RealtimeChannel().PublishVideo(VideoSource.CameraSource);
            if (error != 0) {
                LogHelper.e(TAG, "openCamera: 发布视频失败");
            }
        }
        return error;
    }

    /**
     * The argument is the session id string. Transport is always forced to "tcp". A code of 0 sets
     * hasJoined at once, and the Joined state callback sets it again later. Any other code goes
     * back to Dart with the flag unchanged.
     */
    private void joinSession(MethodCall call, Result result) {
        String id = (String) call.arguments;
        Settings settings = new Settings();
        settings.add("transport", "tcp");
        int code = RtcEngine.SDK().MediaService().JoinSession(id, settings);
        if (code == 0) {
            hasJoined = true;
        }
        LogHelper.d(TAG, "joinSession: code " + code);

        result.success(code);
    }


    /**
     * Answers 0 at once when the media service is already up. An empty lbs falls back to a fixed
     * default. Settings values are stringified with toString(), so a null value in the map throws
     * NullPointerException. The Soda service is started only after the media service reports 0.
     * The code sent back to Dart is the media service code, not the Soda service code.
     */
    private void initSodaMediaService(String user, String lbs, Map<String, Object> settings) {
        if (hasInitedMediaService) {
            postSuccess(0);
            return;
        }
        if (TextUtils.isEmpty(lbs)) {
            lbs = "203.0.113.10:8002";
        }
        // This instance is registered with MediaEventCenter before Initialize is called, and
        // Initialize gets MediaEventCenter.Instance() as its listener. Session and network events
        // reach OnSessionStateChanged and OnNetworkStats through that center.
        MediaEventCenter.Instance().addEngineCallback(this);
        Settings mediaSettings = new Settings();
        mediaSettings.add("user.id", user);
        // A log path is added only when the app-specific external documents directory exists and
        // can be written. Otherwise no "log.file" key is passed at all.
        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (filesDir != null && filesDir.canWrite()) {
            mediaSettings.add("log.file", filesDir.getAbsoluteFile() + "/soda");
        }
        mediaSettings.add("lbs", lbs);
        if (settings != null) {
            for (String key : settings.keySet()) {
                // Caller settings are added after user.id, log.file and lbs. Every value is
                // stringified, so numbers and booleans from Dart arrive as text, for example true
                // becomes "true".
                mediaSettings.add(key, settings.get(key).toString());
                LogHelper.d(TAG, "initMediaService: addSettings => " + key + "=" + settings.get(key));
            }
        }
        // Initialize itself gets the application context, but the Activity is also passed under
        // "android.context". activityPluginBinding is not checked for null on this line.
        mediaSettings.add("android.context", activityPluginBinding.getActivity());
        if (hasInitedMediaService) {
            RtcEngine.SDK().MediaService().Terminate();
            hasInitedMediaService = false;
        }
        int code = RtcEngine.SDK().MediaService().Initialize(mediaSettings, MediaEventCenter.Instance(), this.context, null);
        if (code == 0) {
            hasInitedMediaService = true;
            LogHelper.d(TAG, "initSodaSdk: success");
            // The Soda service gets the resolved lbs, so an empty lbs from Dart reaches it as the
            // fixed default. A Soda failure does not change the code sent back.
            initSodaService(user, lbs);
        } else {
            LogHelper.e(TAG, "initSodaSdk: failed");
        }
        // The code is answered on both success and failure. Dart must treat any nonzero value as a
        // failed start.
        postSuccess(code);
    }

    /**
     * Any exception from the engine is printed and swallowed, and 0 is returned, so 0 cannot be
     * told apart from an actual zero volume.
     */
    public static int getMicrophoneVolume() {
        int volume = 0;
        try {
            volume = RtcEngine.SDK().MediaService().Device().GetMicrophoneVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volume;
    }

    /**
     * Logs in with user.id, an empty "user.pwd" and the same lbs. A nonzero code is only logged:
     * hasInitedSodaService stays false and Dart is not told.
     */
    private void initSodaService(String user, String lbs) {
        Settings settings = new Settings();
        settings.add("user.id", user);
        settings.add("user.pwd", "");
        settings.add("lbs", lbs);
        int code = RtcEngine.SDK().SodaService().Initialize(settings, sodaServiceListener);
        LogHelper.d(TAG, "initSodaService: result " + code);
        if (code == 0) {
            hasInitedSodaService = true;
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
        terminateSdk();
    }

    /**
     * Shuts down in the reverse order of startup: the Soda service, then the media service, then
     * the engine that onAttachedToEngine initialized. Each service is skipped unless its flag
     * shows it started.
     */
    private void terminateSdk() {
        if (hasInitedSodaService) {
            RtcEngine.SDK().SodaService().Terminate();
            hasInitedSodaService = false;
        }
        if (hasInitedMediaService) {
            RtcEngine.SDK().MediaService().Terminate();
            hasInitedMediaService = false;
        }
        RtcEngine.SDK().Terminate();
    }

    /**
     * Result must be answered on the platform thread, so the answer is posted to the main looper.
     * pendingResult is read when the post runs, not when it is queued. The finally block clears it
     * even if success throws, so a Result is never answered twice from here.
     */
    private void postSuccess(Object o) {
        if (pendingResult != null) {
            handler.post(() -> {
                try {
                    pendingResult.success(o);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pendingResult = null;
                }
            });
        }
    }

    /**
     * Checks read external storage, record audio and camera, and requests only the missing ones
     * under REQUEST_CODE. It returns true when a dialog was started and the caller must wait for
     * the listener.
     */
    private boolean checkNeedRequestPermissions(Activity activity) {
        String[] ungrantedPermissions = getUnGrantedPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        }, activity);
        if (ungrantedPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, ungrantedPermissions, REQUEST_CODE);
            return true;
        }
        return false;
    }

    /**
     * Keeps the input order. For example, if only CAMERA is missing, it returns a one-element
     * array holding CAMERA.
     */
    private String[] getUnGrantedPermissions(String[] permissions, Activity activity) {
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            int state = ContextCompat.checkSelfPermission(activity, permission);
            if (state != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        return ungranted.toArray(new String[ungranted.size()]);
    }

    /**
     * Registered with the activity binding on attach and reattach and removed on detach, so
     * permission results arrive only while an Activity is bound.
     */
    private PluginRegistry.RequestPermissionsResultListener requestPermissionsResultListener =
            new PluginRegistry.RequestPermissionsResultListener() {
                @Override
                public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (REQUEST_CODE == requestCode) {
                        // every requested permission has to be granted
                        boolean granted = null != grantResults;
                        if (granted) {
                            for (int grantResult : grantResults) {
                                if (grantResult == PackageManager.PERMISSION_DENIED) {
                                    granted = false;
                                    break;
                                }
                            }
                        }
                        if (granted) {
                            // Replays the stored initMediaService arguments, and postSuccess then
                            // answers the Result that is still pending.
                            initSodaMediaService(userId, lbs, mediaServiceSettings);
                        } else {
                            if (null != channel) {
                                channel.invokeMethod(ON_DENIED_PERMISSION, null);
                            }
                            LogHelper.d(TAG, "onRequestPermissionsResult: user DENIED!");
                        }
                    }
                    // Returning false reports the result as not consumed, so other registered
                    // permission listeners still receive it.
                    return false;
                }
            };


    /**
     * From Android O on, a background-started service must be started as a foreground service. The
     * Intent uses the Activity to resolve the component and the application context to start it.
     */
    private void startService() {
        if (null != activityPluginBinding) {
            Intent intent = new Intent(activityPluginBinding.getActivity(), YMeetingService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * The service is stopped the same way it was started, through the application context with an
     * Activity-built Intent. It does nothing while no Activity is bound.
     */
    private void stopService() {
        if (null != activityPluginBinding) {
            Intent intent = new Intent(activityPluginBinding.getActivity(), YMeetingService.class);
            context.stopService(intent);
        }
    }

    @Override
    public void OnSessionStateChanged(String sessionId, MediaSessionState oldState, MediaSessionState newState) {
        if (handler != null) {
            handler.post(() -> {
                LogHelper.d(TAG, "OnSessionStateChanged: " + newState.toString());
                if (newState == MediaSessionState.Joined) {
                    hasJoined = true;
                    startService();
                }
                if (channel != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("session", sessionId);
                    map.put("oldState", getSessionStateIndex(oldState));
                    map.put("newState", getSessionStateIndex(newState));
                    channel.invokeMethod(SESSION_STATE_CHANGED, map);
                }
            });
        }
    }

    /**
     * Returns -1 without touching the SDK when the channel name is empty or null. A channel that is
     * still open is terminated first, so its sets and list stop hearing of changes. The user and
     * command sets and the message list are created only when Initialize returns 0. Otherwise they
     * keep their previous values.
     */
    private int initSyncChannel(MethodCall call) {
        String channelName = (String) call.arguments;
        Settings settings = new Settings();
        settings.add("config.sync.timeout.block", "30000");
        int code = -1;
        if (!TextUtils.isEmpty(channelName)) {
            LogHelper.d(TAG, "initSyncChannel");
            if (syncChannel != null) {
                syncChannel.Terminate();
            }
            syncChannel = RtcEngine.SDK().SodaService().GetSyncSessionChannel(SODA_SERVICE_NAME, channelName);
            // The user and command sets and the message list share setCallback and listCallback.
            // Dart can tell their events apart only by the "name" field ("user", "command",
            // "message") in each payload.
            code = syncChannel.Initialize(settings, syncChannelListener);
            if (code == 0) {
                syncUserSet = new SyncSet(syncChannel, "user", -1L, setCallback);
                syncCommandSet = new SyncSet(syncChannel, "command", -1L, setCallback);
                syncMessageList = new SyncList(syncChannel, "message", -1L, listCallback);
            }
        }
        return code;
    }

    /**
     * Takes the media service's own sync channel and stores it even when Initialize fails. The
     * session.users set is created only on code 0, and its events also go through the shared
     * setCallback.
     */
    private int initMediaSyncChannel(Settings settings) {
        syncMediaChannel = RtcEngine.SDK().MediaService().GetSyncChannel();
        int code = syncMediaChannel.Initialize(settings, syncMediaChannelListener);
        if (code == 0) {
            sessionUsersSet = new SyncSet(syncMediaChannel, "session.users", -1L, setCallback);
        }
        return code;
    }

    /**
     * Every Dart argument value is stringified into one Settings, and a null value throws
     * NullPointerException. The same settings initialize both the realtime and live channels. Only
     * the realtime code sets hasInitedMediaChannel and is returned.
     */
    private int initMediaChannel(MethodCall call) {
        Settings settings = new Settings();
        Map<String, Object> data = (Map<String, Object>) call.arguments;
        for (String key : data.keySet()) {
            settings.add(key, data.get(key).toString());
            LogHelper.d(TAG, "initMediaChannel: addSettings => " + key + "=" + data.get(key));
        }
        MediaChannel realTimeChannel = RtcEngine.SDK().MediaService().RealtimeChannel();
        MediaChannel liveMediaChannel = RtcEngine.SDK().MediaService().LiveChannel();
        int code = realTimeChannel.Initialize(settings, realtimeMediaChannelListener);
        int code2 = liveMediaChannel.Initialize(settings, liveMediaChannelListener);
        if (code == 0) {
            hasInitedMediaChannel = true;
            // After a successful start, audio goes to the loudspeaker, the hardware volume keys
            // control STREAM_MUSIC, and the audio mode is set back to MODE_NORMAL.
            RtcEngine.SDK().MediaService().Device().SetLoudSpeakerStatus(true);
            if (activityPluginBinding != null) {
                AudioManager audioManager = (AudioManager) activityPluginBinding.getActivity().getSystemService(Context.AUDIO_SERVICE);
                activityPluginBinding.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                if (audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } else {
            LogHelper.e(TAG, "initRealtimeMediaChannel: Failed");
        }

        if (code2 != 0) {
            LogHelper.e(TAG, "initLiveMediaChannel: Failed");
        }
        return code;
    }

    @Override
    public void OnNetworkStats(NetworkStats networkStats) {
        if (networkStats == null) {
            return;
        }
        try {
            int rtt = networkStats.getLiveRtt();
            int dplr = networkStats.getLiveDownPlr();
            int uplr = networkStats.getLiveUpPlr();

            handler.post(() -> {
                if (channel != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("rtt", rtt);
                    result.put("dplr", dplr);
                    result.put("uplr", uplr);
                    channel.invokeMethod(NETWORK_STATE_CHANGED, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
        activityPluginBinding.addRequestPermissionsResultListener(requestPermissionsResultListener);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (null != activityPluginBinding) {
            activityPluginBinding.removeRequestPermissionsResultListener(requestPermissionsResultListener);
            activityPluginBinding = null;
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
        binding.addRequestPermissionsResultListener(requestPermissionsResultListener);
    }

    @Override
    public void onDetachedFromActivity() {
        if (null != activityPluginBinding) {
            activityPluginBinding.removeRequestPermissionsResultListener(requestPermissionsResultListener);
            activityPluginBinding = null;
        }
    }

    /**
     * Matches on the enum's toString() so that Dart receives a stable integer: Init 0, Joining 1,
     * Joined 2, Retrying 3, Error 4. Any other name also gives 0, the same as Init.
     */
    private int getSessionStateIndex(MediaSessionState state) {
        switch (state.toString()) {
            case "Init":
                return 0;
            case "Joining":
                return 1;
            case "Joined":
                return 2;
            case "Retrying":
                return 3;
            case "Error":
                return 4;
        }
        return 0;
    }

    /**
     * Maps error names to 0 through 8 in the listed order. An unlisted name gives 0, the same as
     * E_None.
     */
    private int getSessionErrorIndex(MediaServiceError state) {
        switch (state.toString()) {
            case "E_None":
                return 0;
            case "E_Unknow":
                return 1;
            case "E_Kicked":
                return 2;
            case "E_Network":
                return 3;
            case "E_Server":
                return 4;
            case "E_Auth":
                return 5;
            case "E_Forbid":
                return 6;
            case "E_Device":
                return 7;
            case "E_NoServer":
                return 8;
        }
        return 0;
    }

    /**
     * The numbering does not follow the case order: FirstImage 0, NoImage 1, RecoverImage 2,
     * DisconnectedImage 3. An unknown name also gives 0, the same as FirstImage.
     */
    private int getVideoTypeIndex(VideoEvent state) {
        switch (state.toString()) {
            case "NoImage":
                return 1;
            case "FirstImage":
                return 0;
            case "RecoverImage":
                return 2;
            case "DisconnectedImage":
                return 3;
        }
        return 0;
    }

    /**
     * Uses the same scheme as the video mapping: FirstVoice 0, NoVoice 1, RecoverVoice 2,
     * DisconnectedVoice 3, and an unknown name gives 0.
     */
    private int getAudioTypeIndex(AudioEvent state) {
        switch (state.toString()) {
            case "NoVoice":
                return 1;
            case "FirstVoice":
                return 0;
            case "RecoverVoice":
                return 2;
            case "DisconnectedVoice":
                return 3;
        }
        return 0;
    }

    /**
     * AudioStream gives 0 and VideoStream gives 1. An unknown type also gives 0, so Dart treats it
     * as audio.
     */
    private int getStreamType(StreamType type) {
        switch (type.toString()) {
            case "VideoStream":
                return 1;
            case "AudioStream":
                return 0;
        }
        return 0;
    }

    /**
     * Inner class, so it reads the outer handler and channel fields at event time. Only stream add
     * and remove pick their Dart method from channelType. Size, audio, video and level events use
     * the same method names for both channels, so Dart cannot tell which channel sent them.
     */
    class LiveMediaChannelListener extends MediaChannelListener {

        final MediaChannelType channelType;

        LiveMediaChannelListener(MediaChannelType type) {
            channelType = type;
        }

        @Override
        public void OnStreamAdd(String key, StreamType type, StringVector streamVector) {
            if (handler != null) {
                handler.post(() -> {
                    if (channel != null) {
                        LogHelper.d(TAG, (channelType == MediaChannelType.Live ? "live" : "realtime") + " OnStreamAdd user: " + key);
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", key);
                        data.put("type", getStreamType(type));
                        channel.invokeMethod(channelType == MediaChannelType.Live ? ON_LIVE_STREAM_ADD : ON_REALTIME_STREAM_ADD, data);
                    }
                });
            }
        }

        @Override
        public void OnVideoSizeFirst(String key, int width, int height) {
            super.OnVideoSizeFirst(key, width, height);
            LogHelper.d(TAG, "OnVideoSizeFirst: key " + key + " width " + width + " height " + height);
            if (handler != null) {
                handler.post(() -> {
                    if (channel != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", key);
                        data.put("width", width);
                        data.put("height", height);
                        channel.invokeMethod(ON_SCREEN_SIZE, data);
                    }
                });
            }
        }

        @Override
        public void OnVideoSizeChanged(String key, int width, int height) {
            super.OnVideoSizeChanged(key, width, height);
            LogHelper.d(TAG, "OnVideoSizeChanged: key " + key + " width " + width + " height " + height);
            if (handler != null) {
                handler.post(() -> {
                    if (channel != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", key);
                        data.put("width", width);
                        data.put("height", height);
                        channel.invokeMethod(ON_SCREEN_SIZE, data);
                    }
                });
            }
        }

        @Override
        public void OnStreamRemove(String user, StreamType type) {
            if (handler != null) {
                handler.post(() -> {
                    if (channel != null) {
                        LogHelper.d(TAG, (channelType == MediaChannelType.Live ? "live" : "realtime") + " OnStreamRemove: " + user);
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", user);
                        data.put("type", getStreamType(type));
                        channel.invokeMethod(channelType == MediaChannelType.Live ? ON_LIVE_STREAM_REMOVE : ON_REALTIME_STREAM_REMOVE, data);
                    }
                });
            }
        }


        @Override
        public void OnAudioEvent(String user, AudioEvent type) {
            if (handler != null) {
                handler.post(() -> {
                    LogHelper.d(TAG, "OnAudioEvent: user:" + user + " type:" + type.toString());
                    if (channel != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", user);
                        data.put("type", getAudioTypeIndex(type));
                        channel.invokeMethod(ON_AUDIO_EVENT, data);
                    }
                });
            }
        }

        @Override
        public void OnVideoEvent(String user, VideoEvent type) {
            if (handler != null) {
                handler.post(() -> {
                    LogHelper.d(TAG, "OnVideoEvent: user:" + user + " type:" + type.toString());
                    if (channel != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", user);
                        data.put("type", getVideoTypeIndex(type));
                        channel.invokeMethod(ON_VIDEO_EVENT, data);
                    }
                });
            }
        }

        @Override
        public void OnAudioLevelChanged(String user, int level) {
            if (handler != null) {
                handler.post(() -> {
                    LogHelper.d(TAG, "OnAudioLevelChanged: user:" + user + " level:" + level);
                    if (channel != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("user", user);
                        data.put("level", level);
                        channel.invokeMethod(ON_AUDIO_LEVEL_CHANGED, data);
                    }
                });
            }
        }
    }

    /**
     * Shared by every SyncList. A null or empty update is dropped before anything is posted. The
     * vector's strings are copied into an ArrayList, because the channel's standard codec encodes
     * plain Java Lists and Maps, not the SDK vector type.
     */
    public class SodaSyncListCallback extends SyncListCallback {
        @Override
        public void OnListAdd(String name, long version, StringVector datas) {
            super.OnListAdd(name, version, datas);
            if (datas != null && datas.size() > 0) {
                Map<String, Object> result = new HashMap<>();
                List<String> list = new ArrayList<>();
                result.put("name", name);
                result.put("version", version);
                result.put("msgList", list);

                for (int i = 0; i < datas.size(); i++) {
                    String msg = datas.get(i);
                    list.add(msg);
                }
                handler.post(() -> {
                    if (null != channel) {
                        channel.invokeMethod(ON_LIST_ADD, result);
                    }
                });
            }
        }

        @Override
        public void OnListRemove(String name, long version, int count) {
            super.OnListRemove(name, version, count);
            if (count > 0) {
                Map<String, Object> result = new HashMap<>();
                result.put("name", name);
                result.put("version", version);
                result.put("count", count);
                handler.post(() -> {
                    if (null != channel) {
                        channel.invokeMethod(ON_LIST_REMOVE, result);
                    }
                });
            }
        }

        @Override
        public void OnListUpdate(String name, long version, StringVector datas) {
            super.OnListUpdate(name, version, datas);
            if (datas != null && datas.size() > 0) {
                Map<String, Object> result = new HashMap<>();
                List<String> list = new ArrayList<>();
                result.put("name", name);
                result.put("version", version);
                result.put("msgList", list);

                for (int i = 0; i < datas.size(); i++) {
                    String msg = datas.get(i);
                    list.add(msg);
                }
                handler.post(() -> {
                    if (null != channel) {
                        channel.invokeMethod(ON_LIST_UPDATE, result);
                    }
                });
            }
        }
    }

    /**
     * Shared by the user, command and session.users sets. Every payload carries the set's "name"
     * so that Dart can route it. Only active, add, update and remove reach Dart; error, inactive
     * and terminate are only logged.
     */
    public class SodaSyncSetCallback extends SyncSetCallback {

        @Override
        public void OnSetActive(String name) {
            LogHelper.d(TAG, "OnSetActive " + name);
            handler.post(() -> {
                if (channel != null) {
                    channel.invokeMethod(ON_SET_ACTIVE, name);
                }
            });
        }

        @Override
        public void OnSetError(String name, int code) {
            super.OnSetError(name, code);
            LogHelper.e(TAG, "OnSetError name: " + name + " code: " + code);
        }

        @Override
        public void OnSetInActive(String name) {
            super.OnSetInActive(name);
            LogHelper.e(TAG, "OnSetInActive " + name);
        }

        @Override
        public void OnSetTerminate(String name) {
            super.OnSetTerminate(name);
            LogHelper.d(TAG, "OnSetTerminate " + name);
        }

        @Override
        public void OnSetAdd(String name, long version, StringMap datas) {
            if (datas != null && !datas.isEmpty()) {
                Map<String, Object> result = new HashMap<>();
                Iterator<String> ite = datas.keySet().iterator();
                List<Object> list = new ArrayList<>();
                result.put("adds", list);
                result.put("name", name);
                result.put("version", version);
                String key;
                while (ite.hasNext()) {
                    key = ite.next();

                    HashMap<String, Object> objectObjectHashMap = new HashMap<>();
                    objectObjectHashMap.put(key, datas.get(key));
                    list.add(objectObjectHashMap);
                    LogHelper.d(TAG, "OnSetAdd: name:" + name + " version:" + version + " K:" + key + " V:" + datas.get(key));
                }
                handler.post(() -> {
                    if (null != channel) {
                        channel.invokeMethod(ON_SET_ADD, result);
                    }
                });
            }
            super.OnSetAdd(name, version, datas);
        }

        @Override
        public void OnSetRemove(String name, long version, StringVector datas) {
            if (datas != null && datas.size() > 0) {
                Map<String, Object> result = new HashMap<>();
                List<String> list = new ArrayList<>(datas.size());
                result.put("keys", list);
                result.put("name", name);
                result.put("version", version);

                for (int i = 0; i < datas.size(); i++) {
                    list.add(datas.get(i));
                    LogHelper.d(TAG, "OnSetRemove: name:" + name + " version:" + version + " key:" + datas.get(i));
                }
                handler.post(() -> {
                    if (null != channel) {
                        channel.invokeMethod(ON_SET_REMOVE, result);
                    }
                });
            }
            super.OnSetRemove(name, version, datas);
        }

        @Override
        public void OnSetUpdate(String name, long version, StringMap datas) {
            if (datas != null && !datas.isEmpty()) {
                Iterator<String> ite = datas.keySet().iterator();
                Map<String, Object> result = new HashMap<>();
                List<Object> list = new ArrayList<>();
                result.put("adds", list);
                result.put("name", name);
                result.put("version", version);
                String key;
                while (ite.hasNext()) {
                    key = ite.next();
                    HashMap<String, Object> objectObjectHashMap = new HashMap<>();
                    String s = datas.get(key);
                    objectObjectHashMap.put(key, s);
                    list.add(objectObjectHashMap);
                    LogHelper.d(TAG, "OnSetUpdate: name:" + name + " version:" + version + " key:" + key + "value:" + s);
                }
                handler.post(() -> {
                    if (null != channel) {
                        channel.invokeMethod(ON_SET_UPDATE, result);
                    }
                });
            }
            super.OnSetUpdate(name, version, datas);
        }
    }

    /**
     * A static class with no link to channel, so channel state changes show up only in logs. The
     * name given to the constructor is the log prefix.
     */
    static class MySyncChannelListener extends SyncChannelListener {

        private final String syncChannelName;

        MySyncChannelListener(String syncChannelName) {
            this.syncChannelName = syncChannelName;
        }

        @Override
        public void OnChannelActive() {
            super.OnChannelActive();
            LogHelper.d(TAG, syncChannelName + " OnChannelActive");
        }

        @Override
        public void OnChannelInactive(int code) {
            super.OnChannelInactive(code);
            LogHelper.e(TAG, syncChannelName + " OnChannelInactive " + code);
        }

        @Override
        public void OnChannelError(int code) {
            super.OnChannelError(code);
            LogHelper.e(TAG, syncChannelName + " OnChannelError " + code);
        }
    }

    /**
     * Soda SDK服务初始化回调
     */
    static class MySodaServiceListener extends SodaServiceListener {

        /**
         * Like the sync channel listener, it only logs, so service activation, loss and errors
         * never reach Dart.
         */
        @Override
        public void OnSodaServiceActive() {
            super.OnSodaServiceActive();
            LogHelper.d(TAG, "OnSodaServiceActive");
        }

        @Override
        public void OnSodaServiceInActive(int code) {
            super.OnSodaServiceInActive(code);
            LogHelper.e(TAG, "OnSodaServiceInActive " + code);
        }

        @Override
        public void OnSodaServiceError(int code) {
            super.OnSodaServiceError(code);
            LogHelper.e(TAG, "OnSodaServiceError " + code);
        }
    }
}
