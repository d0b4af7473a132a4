// Stands in for the Flutter embedding (io.flutter.*, not served): the splash screen that a
// FlutterActivity shows over its Flutter view.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);
}
