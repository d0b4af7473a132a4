// Stands in for the Flutter embedding (io.flutter.*, not served): where view factories are
// registered by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when the view type already has a factory. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
