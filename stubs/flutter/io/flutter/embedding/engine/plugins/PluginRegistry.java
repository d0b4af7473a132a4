// Stands in for the Flutter embedding (io.flutter.*, not served): an engine's plugin registry.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
