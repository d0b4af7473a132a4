// Stands in for the Flutter embedding (io.flutter.*, not served): the engine a FlutterActivity
// makes. Its plugin registry attaches each added plugin to the engine (application context and
// the Dart executor as binary messenger) and, for ActivityAware plugins, to the activity once
// there is one. The Dart side is played through getDartExecutor() and
// getPlatformViewsController().
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final PluginRegistry pluginRegistry = this::addPlugin;
    private ActivityPluginBinding activityPluginBinding;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The binding of the attached activity, null while none is attached. */
    public ActivityPluginBinding getActivityPluginBinding() {
        return activityPluginBinding;
    }

    public void attachToActivity(Activity activity) {
        activityPluginBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
            }
        }
    }

    /** Detaches every plugin from the activity, then from the engine. */
    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            if (activityPluginBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityPluginBinding = null;
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    private void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityPluginBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
        }
    }
}
