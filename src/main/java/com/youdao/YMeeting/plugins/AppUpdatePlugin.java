/*
 * Mirrors a Flutter-driven app update in Android: over the "channel/update" method channel,
 * Flutter reports download start, progress, end and completion, asks for version details of a
 * downloaded APK, and asks for it to be installed. The context comes from engine attachment. The
 * notification manager and builder are created by startDownload and are required before
 * updateProgress has any effect. Ending or completing a download cancels the single notification
 * and drops the builder, so the next start begins again at 0. The activity binding is kept only
 * between activity attach and detach, and a permission listener is registered on it for that time.
 */
package com.youdao.YMeeting.plugins;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.youdao.YMeeting.R;
import com.youdao.YMeeting.utils.LogHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdatePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    public static final String CHANNEL_NAME = "channel/update";
    public static final String NOTIFICATION_CHANNEL_ID = "download";
    public static final String TAG = "AppUpdatePlugin";
    public static final int REQUEST_SDCARD = 1010;
    private Context context;
    private MethodChannel channel;

    private Handler handler = new Handler(Looper.getMainLooper());
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    public static final int NOTIFICATION_ID = 1090;
    /**
     * Holds the path of the most recent APK passed in by completeDownload, getApkInfo or
     * installApk.
     */
    private String apkPath;
    private ActivityPluginBinding activityPluginBinding;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // This is the application context, which is why the install intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (null != channel) {
            channel.setMethodCallHandler(null);
        }
        if (null != manager) {
            // Removes any progress notification left showing when the engine goes away.
            manager.cancel(NOTIFICATION_ID);
        }
        builder = null;
        channel = null;
        context = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "updateProgress":
                // Flutter must send a double here; it is truncated to a whole percentage against
                // the maximum of 100, so 42.7 shows as 42.
                double progress = (double) call.arguments;
                // Progress reported before startDownload has built the notification is
                // acknowledged but not shown.
                if (null != builder && null != manager) {
                    builder.setProgress(100, (int) progress, false);
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
                result.success(null);
                break;
            case "startDownload":
                showNotification();
                result.success(null);
                break;
            case "endDownload":
                // Clearing the builder means a later startDownload creates a fresh notification at
                // 0% rather than reusing the old progress.
                if (null != manager) {
                    manager.cancel(NOTIFICATION_ID);
                    builder = null;
                }
                result.success(null);
                break;
            case "completeDownload":
                // The path is stored and logged, but no install starts here; Flutter must call
                // installApk separately.
                apkPath = (String) call.arguments;
                if (null != manager) {
                    manager.cancel(NOTIFICATION_ID);
                    builder = null;
                }
                LogHelper.d(TAG, "下载成功：" + apkPath);
                result.success(null);
                break;
            case "getApkInfo":
                apkPath = call.arguments();
                // The map is null when the path is empty, the file is missing or the archive
                // cannot be parsed, and Flutter receives that null as the result.
                Map<String, Object> apkInfo = getApkInfo(apkPath);
                result.success(apkInfo);
                break;
            case "installApk":
                apkPath = call.arguments();
                File file = new File(apkPath);
                // A missing file is reported back as an error with code "apk not exists" and no
                // install is attempted.
                if (file.exists()) {
                    startInstallActivity(apkPath);
                    result.success(null);
                } else {
                    result.error("apk not exists", "apk not exists", null);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 利用原始流的方式，将APK移动到sdcard中
     */
    private String moveApkToSdcardOnAndroid5(String apkPath) {
        // Copies the APK byte for byte into an "APK" entry under the activity's external files
        // directory and returns the new path. It returns the original path when that target is not
        // writable or an IOException occurs. It needs an attached activity binding.
        try {
            File sourceFile = new File(apkPath);
            InputStream in = new FileInputStream(sourceFile);
            // getExternalFilesDir 方法可以获取到 SD 卡下的相应目录
            String apkFilePath = activityPluginBinding.getActivity().getExternalFilesDir(null).getAbsolutePath() + "/APK";
            File file = new File(apkFilePath);
            LogHelper.e(TAG, apkFilePath);
            if (!file.canWrite()) {
                return apkPath;
            }
            OutputStream out = new FileOutputStream(file);
            int len = -1;
            // Data is copied in 1444-byte chunks until read returns -1.
            byte[] bf = new byte[1444];
            while ((len = in.read(bf)) != -1) {
                out.write(bf, 0, len);
            }
            out.flush();// 清空缓冲区
            in.close(); // 关闭流
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    private void startInstallActivity(String path) {
        LogHelper.e(TAG, path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        File apkFile = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws IllegalArgumentException unless this authority matches a
            // FileProvider declared for the app whose configured paths cover the APK's location.
            uri = FileProvider.getUriForFile(context, "com.youdao.YMeeting.my_file_provider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The installer package that resolves the intent is also granted explicit access to
            // the URI.
            grantUriPermissions(intent, uri);
        } else {
            uri = Uri.fromFile(apkFile);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(uri, type);
        }
        context.startActivity(intent);
    }

    private void grantUriPermissions(Intent intent, Uri uri) {
        // Every activity that can handle the view intent, such as the system package installer, is
        // granted read and write access to the content URI.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private void showNotification() {
        if (null == context) {
            return;
        }
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // 设置通知频道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a notification is not shown without a channel. Creating a
                // channel with the same id again reuses the existing one, and IMPORTANCE_LOW keeps
                // the progress updates silent.
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "下载",
                        NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            // An existing builder is reused, so calling startDownload twice keeps the current
            // progress.
            if (null == builder) {
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle("正在下载新版本");
                builder.setProgress(100, 0, false);
            }
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private Map<String, Object> getApkInfo(String path) {
        Map<String, Object> map = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                if (null != packageInfo) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Pointing the source directories at the archive lets getApplicationLabel load
                    // the label from the APK's own resources instead of an installed copy.
                    applicationInfo.sourceDir = path;
                    applicationInfo.publicSourceDir = path;
                    String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    String packageName = applicationInfo.packageName;
                    String versionName = packageInfo.versionName;
                    long versionCode;
                    // From Android P the long version code, which includes the major part, is
                    // used; older versions widen the int versionCode to long.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        versionCode = packageInfo.getLongVersionCode();
                    } else {
                        versionCode = packageInfo.versionCode;
                    }
                    map = new HashMap<>();
                    map.put("appName", appName);
                    map.put("packageName", packageName);
                    map.put("versionName", versionName);
                    map.put("versionCode", versionCode);
                    LogHelper.d(TAG, "appName " + appName + " ,packageName " + packageName + " ,versionName " + versionName + " ,versionCode " + versionCode);
                }
            }
        }
        return map;
    }

    /**
     * Returning false means this listener never claims a permission result, so other listeners
     * still receive it.
     */
    private PluginRegistry.RequestPermissionsResultListener permissionsResultListener = (requestCode, permissions, grantResults) -> {
        return false;
    };

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
        activityPluginBinding.addRequestPermissionsResultListener(permissionsResultListener);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (activityPluginBinding != null) {
            // The listener is removed before the binding is released so the old activity does not
            // keep calling into this plugin.
            activityPluginBinding.removeRequestPermissionsResultListener(permissionsResultListener);
        }
        activityPluginBinding = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
        activityPluginBinding.addRequestPermissionsResultListener(permissionsResultListener);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityPluginBinding != null) {
            activityPluginBinding.removeRequestPermissionsResultListener(permissionsResultListener);
        }
        activityPluginBinding = null;
    }
}
