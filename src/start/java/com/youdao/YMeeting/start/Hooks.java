package com.youdao.YMeeting.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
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
import com.youdao.YMeeting.wxapi.WXApiUtil;
import com.youdao.YMeeting.wxapi.WXEntryActivity;
import com.youdao.blitz.ShadowACMEJNI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.Arrays;

/**
 * The `stub` lines of a start script: the parts of the host (the device, other apps) and of the
 * servers (other participants, other chat members) that the app itself can't play.
 */
class Hooks {
    private static File mediaFolder;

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
                Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = AccountServer.wxCode(w[1]);
                auth.state = request == null ? null : new SendAuth.Req(request.getExtras()).state;
                Bundle resp = new Bundle();
                auth.toBundle(resp);
                String content = "weixin://sendresp?appid=" + WXApiUtil.WX_APP_ID;
                top.startActivity(new Intent().setClassName(top, WXEntryActivity.class.getName()).putExtras(resp)
                        .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                        .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                        .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH));
                break;
            case "qq.answer": // qq.answer USER: the QQ app answers the authorization started for result with USER's consent
                ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
                shadowOf(top).receiveResult(asked.intent, Activity.RESULT_OK,
                        new Intent().putExtra("key_response", AccountServer.qqAnswer(w[1])));
                break;
            default:
                AppStart.out("unknown stub: " + line);
                return;
        }
        ShadowACMEJNI.idle();
    }

    /** The media store over the image files of one folder tree, each file's folder its album. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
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
                cursor.addRow(row);
            }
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
