// Stands in for the Flutter embedding (io.flutter.*, not served): a splash screen showing one
// drawable.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class DrawableSplashScreen implements SplashScreen {
    private final Drawable drawable;
    private final ImageView.ScaleType scaleType;

    /**
     * The cross-fade duration is taken for the real signature; this stand-in has no Flutter frame
     * to fade into.
     */
    public DrawableSplashScreen(Drawable drawable, ImageView.ScaleType scaleType, long crossfadeDurationInMillis) {
        this.drawable = drawable;
        this.scaleType = scaleType;
    }

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(drawable);
        view.setScaleType(scaleType);
        return view;
    }
}
