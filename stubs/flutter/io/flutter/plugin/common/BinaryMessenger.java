// Stands in for the Flutter embedding (io.flutter.*, not served): the messenger between Java and
// Dart, without codecs: method calls travel as Java objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, clears) the handler of Dart's calls on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a Java-to-Dart call on a channel. */
    void send(String channel, MethodCall call);
}
