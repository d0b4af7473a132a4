package com.youdao.YMeeting.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;

import accountserver.AccountServer;

import com.netease.nimlib.sdk.NimServer;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youdao.YMeeting.reporter.ReportHelper;
import com.youdao.YMeeting.wxapi.WXEntryActivity;
import com.youdao.blitz.ShadowACMEJNI;
import com.youdao.logstats.manager.YDLogTracker;
import com.youdao.note.login.logic.WXLoginLogic;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * The `stub` lines of a start script: the parts of the host (the device, other apps) and of the
 * servers (other participants, other chat members) that the app itself can't play.
 */
class Hooks {
    private static File mediaFolder;
    private static int logsShown;

    static void startServers() {
        AccountServer.start();
        Robolectric.setupContentProvider(me.jessyan.autosize.InitProvider.class, "com.youdao.YMeeting.autosize-init-provider");
    }

    static void run(Activity top, String line) {
        String[] w = line.split("\\s+");
        String rest = w.length > 1 ? line.substring(line.indexOf(w[1])) : "";
        switch (w[0]) {
            case "install": // install PACKAGE: another app on the device
                PackageInfo info = new PackageInfo();
                info.packageName = w[1];
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
                break;
            case "cameras": // cameras N: the device's cameras
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
                for (int i = 0; i < Integer.parseInt(w[1]); i++) {
                    Camera.CameraInfo camera = new Camera.CameraInfo();
                    camera.facing = i == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                    ShadowCamera.addCameraInfo(i, camera);
                }
                break;
            case "media.files": // media.files DIR: the media store holds the images under DIR
                mediaFolder = new File(w[1]);
                Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
                break;
            case "im.message": // im.message ROOM ACCOUNT NICK TEXT...
                NimServer.memberMessage(w[1], w[2], w[3], rest.split("\\s+", 4)[3]);
                break;
            case "im.p2p": // im.p2p ACCOUNT NICK TEXT...: ACCOUNT sends the logged-in account a message
                NimServer.p2pMessage(w[1], w[2], rest.split("\\s+", 3)[2]);
                break;
            case "im.kick": // im.kick ACCOUNT CLIENT_TYPE
                NimServer.loginFromOtherClient(w[1], Integer.parseInt(w[2]));
                break;
            case "im.receipt": // im.receipt SESSION TIME
                NimServer.receiptFromOtherSide(w[1], Long.parseLong(w[2]));
                break;
            case "im.read": // im.read SESSION: prints the time of the message this client last said it has read
                AppStart.out("read " + NimServer.lastReceiptSent(w[1]));
                break;
            case "im.token": // im.token ACCOUNT TOKEN: the account's token is renewed elsewhere
                NimServer.renewToken(w[1], w[2]);
                break;
            case "im.unreachable": // im.unreachable true|false: the IM server can't be reached
                NimServer.unreachable(Boolean.parseBoolean(w[1]));
                break;
            case "media.stream": // media.stream realtime|live USER audio|video
                ShadowACMEJNI.addRemoteStream(w[1], w[2], w[3]);
                break;
            case "media.unstream":
                ShadowACMEJNI.removeRemoteStream(w[1], w[2], w[3]);
                break;
            case "media.size": // media.size realtime|live USER WIDTH HEIGHT
                ShadowACMEJNI.setRemoteVideoSize(w[1], w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                break;
            case "media.event": // media.event realtime|live USER EVENT: FirstVoice, NoImage... or an audio level
                ShadowACMEJNI.remoteMediaEvent(w[1], w[2], w[3]);
                break;
            case "media.stats": // media.stats RTT UP_LOSS DOWN_LOSS
                ShadowACMEJNI.setNetworkStats(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                break;
            case "account.https": // account.https broken|ok
                AccountServer.setHttpsBroken(w[1].equals("broken"));
                break;
            case "account.web": // account.web USER: the web login page, passed as USER, reaches its success URL
                AccountServer.passWebLogin(w[1]);
                WebView web = top.findViewById(top.getResources().getIdentifier("web_view", "id", top.getPackageName()));
                try {
                    java.lang.reflect.Field success = top.getClass().getDeclaredField("LOGIN_SUCCEED_URL");
                    success.setAccessible(true);
                    shadowOf(web).getWebViewClient().onPageFinished(web, (String) success.get(null));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                break;
            case "account.vcode": // prints the code drawn in the last verification image; later lines read it as $vcode
                AppStart.said.put("vcode", org.json.JSONObject.quote(AccountServer.lastVCode()));
                AppStart.out("vcode " + AccountServer.lastVCode());
                break;
            case "wechat.auth": // wechat.auth USER: the WeChat app takes the app's authorization request and answers WXEntryActivity with USER's code
                Intent request = AppComponents.takeStarted();
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = AccountServer.wxCode(w[1]);
                auth.state = request == null ? null : new SendAuth.Req(request.getExtras()).state;
                Bundle resp = new Bundle();
                auth.toBundle(resp);
                String content = "weixin://sendresp?appid=" + WXLoginLogic.getInstance().getAppKey();
                top.startActivity(new Intent().setClassName(top, WXEntryActivity.class.getName()).putExtras(resp)
                        .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                        .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                        .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH));
                break;
            case "qq.answer": // qq.answer USER: the QQ app answers the authorization started for result with USER's consent
                AppStart.Run.answer(pending -> !pending.asksPermission(), Activity.RESULT_OK, new Intent().putExtra("key_response", AccountServer.qqAnswer(w[1])));
                break;
            case "projection": // projection ok|deny: the system's screen-capture consent answers the activity that asked
                android.content.ComponentName consent = ((android.media.projection.MediaProjectionManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent().getComponent();
                AppStart.Run.answer(pending -> consent.equals(pending.intent.getComponent()), w[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        w[1].equals("ok") ? screencapture.ScreenCapture.consent() : null);
                break;
            case "wechat.install": // wechat.install SDK_VERSION: the WeChat app on the device
                PackageInfo wechat = new PackageInfo();
                wechat.packageName = "com.tencent.mm";
                wechat.applicationInfo = new ApplicationInfo();
                wechat.applicationInfo.packageName = wechat.packageName;
                wechat.applicationInfo.metaData = new Bundle();
                wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Integer.parseInt(w[1]));
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
                break;
            case "wechat.share": // wechat.share ok|fail: the WeChat app answers a share through WXEntryActivity
                SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
                shared.errCode = w[1].equals("ok") ? 0 : -2;
                Bundle answer = new Bundle();
                shared.toBundle(answer);
                String shareContent = "weixin://sendresp?appid=" + WXLoginLogic.getInstance().getAppKey();
                Intent wx = new Intent(top, WXEntryActivity.class).putExtras(answer)
                        .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", shareContent)
                        .putExtra("_mmessage_sdkVersion", 0x27000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(shareContent, 0x27000000, "com.tencent.mm"))
                        .putExtra("_wxapi_command_type", 2);
                top.startActivity(wx);
                break;
            case "home": // home [REASON]: the system closes its dialogs (reason homekey by default); on the home key the app goes to the back
                String reason = w.length > 1 ? w[1] : "homekey";
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                if (reason.equals("homekey")) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnPause(top);
                    InstrumentationRegistry.getInstrumentation().callActivityOnStop(top);
                }
                break;
            case "app.front": // the user brings the app back to the front
                InstrumentationRegistry.getInstrumentation().callActivityOnRestart(top);
                InstrumentationRegistry.getInstrumentation().callActivityOnStart(top);
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(top);
                break;
            case "sleep": // sleep MS: MS pass on the wall clock too (the app reads it through System.currentTimeMillis, which `wait` leaves alone)
                try {
                    Thread.sleep(Long.parseLong(w[1]));
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(w[1])));
                break;
            case "crash": // crash MESSAGE: a thread of the app dies of an uncaught exception; what the app logs meanwhile is shown
                Thread thread = new Thread(() -> {
                    throw new IllegalStateException(rest);
                });
                ShadowLog.stream = System.out;
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                } finally {
                    ShadowLog.stream = null;
                }
                break;
            case "download": // download SRC NAME: the update's file lands in the app's files folder
                try {
                    Files.copy(new File(w[1]).toPath(), new File(top.getFilesDir(), w[2]).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            case "events": // prints the events the log tracker was given and the exit date kept
                for (YDLogTracker.Event event : YDLogTracker.getInstance().getEvents()) {
                    AppStart.out("tracker " + event);
                }
                AppStart.out("exit date " + ReportHelper.getExitDate());
                break;
            case "log": // log TAG...: the app's log lines under these tags since the last `stub log`
                java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                for (ShadowLog.LogItem item : logs.subList(Math.min(logsShown, logs.size()), logs.size())) {
                    if (Arrays.asList(w).subList(1, w.length).contains(item.tag)) {
                        AppStart.out("log " + item.tag + " " + item.msg);
                    }
                }
                logsShown = logs.size();
                break;
            case "notifications": // the status bar: the app's notifications
                for (android.app.Notification n : shadowOf((android.app.NotificationManager) top.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    AppStart.out("notification " + n.extras.getString(android.app.Notification.EXTRA_TITLE) + " \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\" progress "
                            + n.extras.getInt(android.app.Notification.EXTRA_PROGRESS) + "/" + n.extras.getInt(android.app.Notification.EXTRA_PROGRESS_MAX));
                }
                break;
            case "keep.screen": // whether the device keeps the screen on for the foreground window
                AppStart.out("keep screen on " + top.getWindow().getDecorView().getKeepScreenOn());
                break;
            case "started": // the activity the app started in another app (the installer...)
                Intent started = AppComponents.takeStarted();
                AppStart.out("started " + (started == null ? null : started.getAction() + " " + started.getData() + " " + started.getType() + " flags 0x" + Integer.toHexString(started.getFlags())));
                break;
            default:
                AppStart.out("unknown stub: " + line);
                return;
        }
        ShadowACMEJNI.idle();
    }

    /** The media store over the image files of one folder tree, each file's folder its album, in the order asked for. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            java.util.List<Object[]> rows = new java.util.ArrayList<>();
            long id = 0;
            for (File file : files(mediaFolder)) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns._ID: row[i] = ++id; break;
                        case MediaStore.MediaColumns.DATA: row[i] = file.getAbsolutePath(); break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = file.getParentFile().getName(); break;
                        case MediaStore.MediaColumns.SIZE: row[i] = file.length(); break;
                        case MediaStore.MediaColumns.DATE_ADDED: row[i] = file.lastModified() / 1000; break;
                        case MediaStore.MediaColumns.WIDTH: row[i] = bounds.outWidth; break;
                        case MediaStore.MediaColumns.HEIGHT: row[i] = bounds.outHeight; break;
                        default: row[i] = null;
                    }
                }
                rows.add(row);
            }
            // ORDER BY: "COLUMN [ASC|DESC], ..." over the projected columns
            java.util.Comparator<Object[]> order = (a, b) -> 0;
            for (String term : sortOrder == null ? new String[0] : sortOrder.split(",")) {
                String[] parts = term.trim().split("\\s+");
                int column = Arrays.asList(projection).indexOf(parts[0]);
                if (column >= 0) {
                    java.util.Comparator<Object[]> by = java.util.Comparator.comparing(row -> (Comparable<Object>) row[column]);
                    order = order.thenComparing(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
                }
            }
            rows.sort(order);
            rows.forEach(cursor::addRow);
            return cursor;
        }

        private static File[] files(File dir) {
            File[] found = dir.listFiles();
            if (found == null) {
                return new File[0];
            }
            Arrays.sort(found);
            return Arrays.stream(found).flatMap(f -> f.isDirectory() ? Arrays.stream(files(f)) : Arrays.stream(new File[]{f}))
                    .filter(f -> f.getName().matches("(?i).*\\.(png|jpe?g|gif|webp)")).toArray(File[]::new);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
