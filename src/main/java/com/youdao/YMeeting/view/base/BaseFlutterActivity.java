package com.youdao.YMeeting.view.base;

import androidx.annotation.NonNull;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter activity: setting up its engine registers the app's plugins.
 */
public abstract class BaseFlutterActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        registrarPlugins(flutterEngine);
    }

    protected abstract void registrarPlugins(FlutterEngine flutterEngine);
}
