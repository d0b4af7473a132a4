/*
 * Drives MainActivity's Flutter engine the way Dart would, sending method calls on named channels
 * through DartCalls and checking both the replies and the Android side effects that Robolectric's
 * shadows record. setUp builds a fresh MainActivity for every test, keeps its engine and takes the
 * splash start it queued. Each test then calls channels through call, which idles the main looper
 * so that a reply is already in its slot when the test asserts on it. fileOf puts real resource
 * files into the app's files folder for the update and share paths, and wechatAnswers plays the
 * reply that comes back from outside as an activity start.
 */
package com.youdao.YMeeting;

import static com.youdao.YMeeting.DartCalls.NO_REPLY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youdao.YMeeting.plugins.AppUpdatePlugin;
import com.youdao.YMeeting.plugins.WXApiFlutterPlugin;
import com.youdao.YMeeting.view.MainActivity;
import com.youdao.YMeeting.view.SplashActivity;
import com.youdao.YMeeting.wxapi.WXEntryActivity;
import com.youdao.logstats.manager.YDLogTracker;
import com.youdao.my_image_picker.view.ImagePickActivity;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's jobs through MainActivity's Flutter engine, as the Dart side and the device reach them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The one Application of the test run, used for system services, the package manager, the
     * files folder and the queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt by setUp for every test, so no test sees an activity state that another test
     * changed.
     */
    private ActivityController<MainActivity> main;
    private FlutterEngine engine;
    /**
     * The first activity start that MainActivity queued, which is expected to be SplashActivity.
     */
    private Intent splash;

    @Before
    public void setUp() throws Exception {
        // The clearing has to come before the activity is built, so that any FileProvider lookup
        // in this test works out its roots again against this test's folder rather than reusing
        // paths from an earlier test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear(); // the provider's roots are kept across tests, each test has its own data folder
        main = Robolectric.buildActivity(MainActivity.class).setup();
        engine = main.get().getFlutterEngine();
        // Taking this start off the queue here is what lets the splash test expect null after
        // recreate, and it leaves the installer start as the next entry in the update test.
        splash = shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsTheSplashOncePerActivityLifeAndItHidesAfterTwoSeconds() {
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(main.get().provideSplashScreen() instanceof DrawableSplashScreen);
        // recreate makes a new MainActivity instance, and the null that follows shows that no
        // second splash was started for it.
        main.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // After 1900 ms the splash is still open, and after 100 ms more (2000 ms in all) it is
        // finishing, which pins the delay between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(controller.get().isFinishing());
        // The shadow records the exit animation that the finishing splash passed as its pending
        // transition.
        assertEquals(R.anim.splash_out, shadowOf(controller.get()).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void channelsAnswerDeviceInfoScreenLockErrorsAndReports() {
        Map<?, ?> device = (Map<?, ?>) call("channel/device_info", "getDeviceInfo", null)[0];
        assertEquals(320, device.get("width"));
        assertEquals("robolectric", device.get("deviceBrand"));
        // A method the channel does not handle comes back as the marker string that DartCalls
        // stores for notImplemented.
        assertEquals("notImplemented", call("channel/device_info", "getBattery", null)[0]);

        // Turning the screen-on flag on replies with a null success and sets the flag on the
        // window's decor view; turning it off clears the flag again.
        assertNull(call("youdaoMeeting/wakelockPlugin", "keepScreenOn", true)[0]);
        assertTrue(main.get().getWindow().getDecorView().getKeepScreenOn());
        call("youdaoMeeting/wakelockPlugin", "keepScreenOn", false);
        assertFalse(main.get().getWindow().getDecorView().getKeepScreenOn());
        assertEquals("notImplemented", call("youdaoMeeting/wakelockPlugin", "isScreenOn", null)[0]);

        // Error reports from Dart are taken with a null success reply.
        assertNull(call("channel/flutter_error_reporter", "onError", Map.of("type", "FlutterError", "message", "overflow", "stack", "#0"))[0]);
        // Both report channels reply 1, and the second one also adds an event to YDLogTracker,
        // which is checked through the string form of its last event: the name followed by the
        // argument map.
        assertEquals(1, call("channel/report/umeng", "click_share", new HashMap<>(Map.of("from", "menu")))[0]);
        assertEquals(1, call("channel/report/yd", "enter_room", new HashMap<>(Map.of("room", "8812")))[0]);
        List<YDLogTracker.Event> events = YDLogTracker.getInstance().getEvents();
        assertEquals("enter_room {room=8812}", events.get(events.size() - 1).toString());
    }

    @Test
    public void updateShowsTheDownloadReadsTheApkAndStartsTheInstaller() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        call("channel/update", "startDownload", null);
        // The progress arrives as a double (60.0) and is read back as the int 60 from the
        // notification's progress extra.
        call("channel/update", "updateProgress", 60.0);
        Notification notification = shadowOf(manager).getNotification(AppUpdatePlugin.NOTIFICATION_ID);
        assertEquals(60, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        String apk = fileOf("update.apk");
        // Finishing the download removes the progress notification that has this id.
        call("channel/update", "completeDownload", apk);
        assertNull(shadowOf(manager).getNotification(AppUpdatePlugin.NOTIFICATION_ID));

        // versionCode has to be the Long 7L, because Map equality compares values, and an Integer
        // 7 would not be equal to it.
        assertEquals(Map.of("appName", "Update Demo", "packageName", "com.example.update", "versionName", "1.2.3", "versionCode", 7L),
                call("channel/update", "getApkInfo", apk)[0]);
        assertNull(call("channel/update", "installApk", apk)[0]);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The content URI is made from the provider authority, the "files" root name and the file
        // name; this relies on setUp clearing the root cache.
        assertEquals("content://com.youdao.YMeeting.my_file_provider/files/update.apk", installer.getData().toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void apkInfoOfAFileThatIsNotAnApkIsNullAndAnAbsentApkIsNotInstalled() throws Exception {
        // A file that exists but is not a package and a path that does not exist both give a null
        // success from getApkInfo.
        assertNull(call("channel/update", "getApkInfo", fileOf("image.png"))[0]);
        assertNull(call("channel/update", "getApkInfo", app.getFilesDir() + "/absent.apk")[0]);
        // The error reply reads "error CODE MESSAGE", and here both the code and the message are
        // "apk not exists".
        assertEquals("error apk not exists apk not exists", call("channel/update", "installApk", app.getFilesDir() + "/absent.apk")[0]);
        // Because the install failed, no installer activity was queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareIsAnsweredWhenWeChatsReplyReachesWXEntryActivity() throws Exception {
        // The first check runs before the old-embedding registration and the second one after it;
        // both are false because no matching package is installed yet.
        assertEquals(false, call("channel/wxutil", "isWeChatAppInstalled", null)[0]);
        WXApiFlutterPlugin.registerWith(new PluginRegistry.Registrar() { // the old embedding's way in
            @Override
            public BinaryMessenger messenger() {
                return engine.getDartExecutor();
            }

            @Override
            public Context context() {
                return app;
            }
        });
        assertEquals(false, call("channel/wxutil", "isWeChatAppInstalled", null)[0]);
        // A package entry with this name and metadata lets the share path see an installed app,
        // and the moments check then replies true.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000000);
        shadowOf(app.getPackageManager()).installPackage(wechat);
        assertEquals(true, call("channel/wxutil", "isSupportShareMoments", null)[0]);

        call("channel/login", "register", Map.of("loginMode", 5, "key", "wx-app-id", "secret", "wx-app-secret"));
        // The logs are cleared after register, so the registerApp line found later was written
        // while the share call was being handled.
        ShadowLog.clear();
        byte[] image = Files.readAllBytes(new File(fileOf("image.png")).toPath());
        Object[] moments = call("channel/wxutil", "shareImage/moments", image);
        // The share reply stays pending until the answer activity runs, so the slot still holds
        // NO_REPLY at this point.
        assertEquals(NO_REPLY, moments[0]);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.equals("registerApp, appId = wx-app-id")));
        // An answer with errCode 0 fills the same array slot with true, while -2 on the friend
        // share fills it with false.
        wechatAnswers(0);
        assertEquals(true, moments[0]);
        Object[] friend = call("channel/wxutil", "shareImage/friend", image);
        wechatAnswers(-2);
        assertEquals(false, friend[0]);
    }

    @Test
    public void mainActivityPicksAndClipsImagesThroughItsPlugins() {
        // The clip picker first opens the media picker, then passes the chosen URI on to a crop
        // step that is sized from the width and height arguments, for example outputX 100.
        Object[] clip = call("channel/clip_image_picker", "pickImage", Map.of("width", 100, "height", 100));
        ShadowActivity shadow = shadowOf(main.get());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(100, crop.intent.getIntExtra("outputX", 0));
        // A crop result of OK with no data is enough for the reply to become a path in the cache's
        // clip folder, shaped as clip_ followed by digits and .jpg.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(((String) clip[0]).matches(".*/cache/clip/clip_\\d+\\.jpg"));

        Object[] picked = call("my_image_picker", "pickImages", Map.of("max", 3));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(3, picker.intent.getIntExtra("max", 0));
        // A cancelled multi-picker result replies with an empty list rather than an error.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), picked[0]);
    }

    /** The WeChat app's answer to a share, as it starts WXEntryActivity. */
    private static void wechatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        // The response writes its fields, errCode among them, into the bundle that becomes the
        // intent's extras.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 2);
        // WXEntryActivity handles the answer during setup and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
        // Idling runs whatever was posted to the main looper, which is what puts the share reply
        // into the array that the test holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The resource name is resolved relative to this class's package, and REPLACE_EXISTING lets
     * the same file be copied again within a test, as image.png is.
     */
    private String fileOf(String resource) throws Exception {
        File file = new File(app.getFilesDir(), resource);
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /**
     * Binds the calls to the engine of the activity that setUp built.
     */
    private Object[] call(String channel, String method, Object arguments) {
        return DartCalls.call(engine, channel, method, arguments);
    }
}
