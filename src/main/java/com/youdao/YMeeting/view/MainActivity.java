/*
 * Hosts the Flutter UI. registrarPlugins adds the app's platform plugins and a native video view
 * factory to the engine. onCreate opens SplashActivity on top of itself on a fresh start, and
 * provideSplashScreen supplies Flutter's own launch image from manifest meta-data. The showSplash
 * flag is saved and restored, so recreation such as rotation does not open the splash again, and
 * destroying the activity records an exit time through ReportHelper.
 */
package com.youdao.YMeeting.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.youdao.YMeeting.flutter_view.SodaViewFactory;
import com.youdao.YMeeting.plugins.AppUpdatePlugin;
import com.youdao.YMeeting.plugins.DeviceInfoPlugin;
import com.youdao.YMeeting.plugins.FlutterErrorReporter;
import com.youdao.YMeeting.plugins.LoginFlutterPlugin;
import com.youdao.YMeeting.plugins.ReportFlutterPlugin;
import com.youdao.YMeeting.plugins.WXApiFlutterPlugin;
import com.youdao.YMeeting.plugins.WakelockPlugin;
import com.youdao.YMeeting.plugins.im.YMeetingIMPlugin;
import com.youdao.YMeeting.plugins.image_picker.ClipImagePickerPlugin;
import com.youdao.YMeeting.plugins.soda.SodaPlugin;
import com.youdao.YMeeting.reporter.ReportHelper;
import com.youdao.YMeeting.view.base.BaseFlutterActivity;
import com.youdao.my_image_picker.FlutterImagePickerPlugin;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends BaseFlutterActivity {
    private boolean showSplash = false;

    @Override
    protected void registrarPlugins(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new SodaPlugin());
        flutterEngine.getPlugins().add(new LoginFlutterPlugin());
        flutterEngine.getPlugins().add(new WXApiFlutterPlugin());
        flutterEngine.getPlugins().add(new FlutterErrorReporter());
        flutterEngine.getPlugins().add(new WakelockPlugin());
        flutterEngine.getPlugins().add(new YMeetingIMPlugin());
        flutterEngine.getPlugins().add(new AppUpdatePlugin());
        flutterEngine.getPlugins().add(new FlutterImagePickerPlugin());
        flutterEngine.getPlugins().add(new ClipImagePickerPlugin());
        flutterEngine.getPlugins().add(new ReportFlutterPlugin());
        flutterEngine.getPlugins().add(new DeviceInfoPlugin());
        flutterEngine
                .getPlatformViewsController()
                .getRegistry()
                .registerViewFactory("metting/sodaVideoView", new SodaViewFactory(flutterEngine.getDartExecutor(), this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch there is no saved state, so showSplash is false, becomes true and the
        // splash starts; after a rotation the saved true is restored and the splash is skipped.
        if (savedInstanceState != null) {
            showSplash  = savedInstanceState.getBoolean("showSplash", false);
        }
        if (!showSplash) {
            showSplash = true;
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportHelper.saveExitDate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back.
        outState.putBoolean("showSplash", showSplash);
        super.onSaveInstanceState(outState);
    }

    @Override
    public SplashScreen provideSplashScreen() {
        Drawable drawable = getSplashScreenFromManifest();
        if (drawable != null) {
            return new DrawableSplashScreen(drawable, ImageView.ScaleType.FIT_XY, 300);
        }
        return null;
    }

    private Drawable getSplashScreenFromManifest() {
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                    .metaData;
            // A missing meta-data Bundle and a missing key both give 0, which the next check
            // treats as having no splash resource.
            int splashScreenId = metaData != null ? metaData.getInt("io.flutter.embedding.android.SplashScreenDrawable") : 0;
            if (splashScreenId != 0) {
                // Above Lollipop the theme-aware getDrawable overload is used; older versions use
                // the one-argument form.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    return this.getResources().getDrawable(splashScreenId, getTheme());
                } else {
                    return this.getResources().getDrawable(splashScreenId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
