/*
 * Builds one SodaVideoView for each platform view that Dart asks for. Each view gets its view id,
 * the decoded argument map, and the messenger and activity that this factory was given.
 */
package com.youdao.YMeeting.flutter_view;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes the meeting's video views from the creation arguments Dart sends.
 */
public class SodaViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final Activity activity;

    public SodaViewFactory(BinaryMessenger messenger, Activity activity) {
        // StandardMessageCodec decodes the creation arguments, so a map sent from Dart arrives as
        // a Map, which is what the cast in create relies on; null arguments reach the view as
        // null.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new SodaVideoView(context, viewId, (Map<String, Object>) args, messenger, activity);
    }
}
