// Stand-in for the Flutter embedding's BinaryMessenger: where method channels register handlers.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
