// Stand-in for the Flutter embedding's LifecycleChannel: records the last lifecycle state sent to
// the Dart side.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private String lastState;

    public void appIsResumed() {
        lastState = "AppLifecycleState.resumed";
    }

    public String getLastState() {
        return lastState;
    }
}
