// Stands in for the Flutter embedding (io.flutter.*, not served): makes the platform views of one
// view type from Dart's creation arguments.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    /** The codec is taken for the real signature; creation arguments arrive as Java objects. */
    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
