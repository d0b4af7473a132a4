/*
 * Starts the app by initializing the instant-messaging client in every process. Only in the main
 * process does it run super.onCreate plus the logging, analytics, login, screen-adaptation and
 * crash-handler setup. It registers a front/back listener that drives two reports through one
 * Handler. An Open_App event is sent when the app returns to the front more than 30 s after the
 * last saved exit time. A repeating Active_user report is sent first 10 s after coming to the
 * front and then every 20 minutes. Going to the back stops that cycle, at once if no report has
 * been sent yet, otherwise after 25 s.
 */
package com.youdao.YMeeting.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.meituan.android.walle.WalleChannelReader;
import com.netease.loginapi.URSdk;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.umeng.analytics.MobclickAgent;
import com.youdao.YMeeting.network.NetWorkHelper;
import com.youdao.YMeeting.receiver.HomeWatcherReceiver;
import com.youdao.YMeeting.reporter.ReportHelper;
import com.youdao.YMeeting.utils.JNIUtils;
import com.youdao.YMeeting.utils.LogHelper;
import com.youdao.YMeeting.utils.MyAutoAdaptStrategy;
import com.youdao.YMeeting.utils.MyCrashHandler;
import com.youdao.YMeeting.utils.NIMLoginInfoUtils;
import com.youdao.logstats.manager.LogConfig;
import com.youdao.logstats.manager.YDLogTracker;

import io.flutter.app.FlutterApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 应用程序入口
 */

public class MyApplication extends FlutterApplication {
    /**
     * Used as Message.what, so pending report and cancel messages can be found and removed by
     * kind.
     */
    private static final int SEND_USER_ACTIVITY = 1234;
    private static final int REMOVE_SEND_USER_ACTIVITY = 1235;
    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    /**
     * Counts sent Active_user reports. It is never reset, so after the first report every move to
     * the back uses the 25 s delayed cancel.
     */
    private int sendActivatedCount = 0;
    /**
     * Created while the Application object is constructed on the main thread, so its messages run
     * on the main looper.
     */
    private Handler handler = new Handler();

    private static final String TAG = "MyApplication";

    private static Application mInstance;

    /**
     * 应用前后台切换
     */
    private AppFrontBackHelper mAppFrontBackHelper = new AppFrontBackHelper();

    /**
     * 应用前后台状态
     */
    private boolean isFront = true;
    private static HomeWatcherReceiver mHomeKeyReceiver;


    @Override
    public void onCreate() {
        mInstance = this;
        // Runs before the process check, so every process of the app initializes the client. The
        // rest of onCreate, including super.onCreate, runs only in the main process.
        NIMClient.init(this, loginInfo(), options());
        if (NIMUtil.isMainProcess(this)) {
            super.onCreate();
            initLogTracker();
            registerHomeKeyReceiver(this);
            initAppFrontBackHelper();
            setupURSdk();
            setupLoginSDK();
            //友盟埋点
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(),
                    UMENG_APPKEY, WalleChannelReader.getChannel(getApplicationContext()),
                    MobclickAgent.EScenarioType.E_UM_NORMAL, true));
            MobclickAgent.setDebugMode(false);
            AutoSizeConfig.getInstance().setAutoAdaptStrategy(new MyAutoAdaptStrategy());
            MyCrashHandler.setupDefaultHandler(this);
        }

    }

    private Message createActiveUserMessage() {
        Message message = Message.obtain(handler, new Runnable() {
            @Override
            public void run() {
                sendActivatedCount++;
                //二十分钟后再次日活上报
                LogHelper.i("YDLogTracker", "日活上报");
                ReportHelper.YDReport("Active_user", null);
                // Each run queues the next one, so reports keep coming every 20 minutes (1,200,000
                // ms) until onBack removes the pending message.
                handleDailyActivatedUser(20 * 60 * 1000L);
            }
        });
        message.what = SEND_USER_ACTIVITY;
        return message;
    }

    private LoginInfo loginInfo() {
        return NIMLoginInfoUtils.getInstance().getLoginInfo();
    }

    private SDKOptions options() {
        SDKOptions options = new SDKOptions();
        //预加载附件
        options.preloadAttach = true;
        options.sdkStorageRootPath = getCacheDir().getAbsolutePath();
        return options;
    }

    private void setupLoginSDK() {
        NetWorkHelper.getInstance().setupLoginSDK();
    }

    private void setupURSdk() {
        URSdk.createAPI(this, JNIUtils.getURSdkProductFromJNI(), JNIUtils.getURSdkServerPubKeyFromJNI(),
                JNIUtils.getURSdkClientPriKeyFromJNI());
    }

    public void initLogTracker() {
        // Reads the static instance, so it must run after mInstance is set in onCreate.
        YDLogTracker.init(new LogConfig.Builder(getInstance().getApplicationContext())
                .setDebugMode(false)
                .setChannel(WalleChannelReader.getChannel(getInstance().getApplicationContext()))
                .build());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterHomeKeyReceiver(this);
        mAppFrontBackHelper.unRegister(this);
        ReportHelper.saveExitDate();
    }

    public static Application getInstance() {
        return mInstance;
    }

    public boolean isFront() {
        return isFront;
    }

    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        // Listens for the broadcast the system sends when system dialogs should close, such as on
        // a home key press.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    public AppFrontBackHelper getAppFontBackHelper() {
        return mAppFrontBackHelper;
    }

    private void initAppFrontBackHelper() {
        mAppFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                //app从后台唤醒，进入前台
                LogHelper.e(TAG, "onFront");
                isFront = true;
                // Cancels a delayed stop queued by onBack. If the app was in the back for under 25
                // s, the existing report message survives, and hasMessages below skips the 10 s
                // restart.
                handler.removeMessages(REMOVE_SEND_USER_ACTIVITY);
                sendEnterAppEvent();
                if (!handler.hasMessages(SEND_USER_ACTIVITY)) {
                    //第一次
                    handleDailyActivatedUser(10 * 1000L);
                }
            }

            @Override
            public void onBack() {
                //app从前台进入后台
                LogHelper.e(TAG, "onBack");
                isFront = false;
                ReportHelper.saveExitDate();
                // If no report has gone out yet, the pending first report is dropped at once, so a
                // visit shorter than 10 s reports nothing.
                if (sendActivatedCount == 0) {
                    handler.removeMessages(SEND_USER_ACTIVITY);
                } else {
                    // Otherwise the pending report is removed only after 25 s. For example, going
                    // back at t and returning at t+20 s cancels this message, and the 20-minute
                    // cycle continues.
                    Message message = Message.obtain(handler, () -> handler.removeMessages(SEND_USER_ACTIVITY));
                    message.what = REMOVE_SEND_USER_ACTIVITY;
                    //25秒后移除日活上报
                    handler.sendMessageDelayed(message, 25 * 1000L);
                }
            }
        });
    }

    //日活上传
    private void handleDailyActivatedUser(long time) {
        //加个保险,如果前面的runnable延迟后发送导致消息并发
        handler.removeMessages(SEND_USER_ACTIVITY);
        // The removal just above keeps at most one report message queued, whatever path scheduled
        // this call.
        handler.sendMessageDelayed(createActiveUserMessage(), time);
    }

    //距上次退出超过30秒则上报启动次数
    private boolean sendEnterAppEvent() {
        long lastUseTime = ReportHelper.getExitDate();
        long now = System.currentTimeMillis();
        long diff = now - lastUseTime;
        try {
            LogHelper.i("YDLogTracker", "上次退出：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastUseTime)) +
                    " 启动时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        } catch (Exception e) {
        }
        // Example: with the exit saved at t, a return at t+20 s gives a diff of 20000 and no
        // Open_App; a return at t+60 s gives 60000 and reports.
        if (diff > 30 * 1000) {
            //上传启动次数
            LogHelper.i("YDLogTracker", "上报启动次数");
            ReportHelper.YDReport("Open_App", null);
        }
        return diff > 30 * 1000;
    }


}
