package com.mivenix.event;

/** The photo's path, or null when the camera was cancelled. */
public class EventCameraResult {
    private final String data;

    public EventCameraResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
