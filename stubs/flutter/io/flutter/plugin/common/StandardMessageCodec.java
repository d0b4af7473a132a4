// Stands in for the Flutter embedding (io.flutter.*, not served): the codec a platform view
// factory names for its creation arguments. Nothing is encoded here: arguments stay Java objects.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
