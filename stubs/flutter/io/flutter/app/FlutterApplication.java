// Stands in for the Flutter embedding (io.flutter.*, not served): the application class a Flutter
// app extends. There is no engine library to load here, so it adds nothing to Application.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
