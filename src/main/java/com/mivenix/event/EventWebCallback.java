package com.mivenix.event;

/** The web page's call on the app bridge. */
public class EventWebCallback {
    private final boolean touch;

    public EventWebCallback(boolean touch) {
        this.touch = touch;
    }

    public boolean isTouch() {
        return touch;
    }
}
