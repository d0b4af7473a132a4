// Stands in for the Flutter embedding (io.flutter.*, not served): keeps the engine's view
// factories and plays Dart's creation of a platform view: createView makes it through the factory
// registered for its type and adds it to the Flutter view.
package io.flutter.plugin.platform;

import android.view.ViewGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new ConcurrentHashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> factories.putIfAbsent(viewTypeId, factory) == null;
    private ViewGroup flutterView;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attachToView(ViewGroup flutterView) {
        this.flutterView = flutterView;
    }

    /** Dart's creation of view ID of TYPE with its creation arguments; call on the main thread. */
    public PlatformView createView(String viewType, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalArgumentException("No factory registered for view type " + viewType);
        }
        PlatformView view = factory.create(flutterView.getContext(), id, args);
        flutterView.addView(view.getView());
        return view;
    }
}
