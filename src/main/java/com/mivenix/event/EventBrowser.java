package com.mivenix.event;

/** The web screen was left. */
public class EventBrowser {
}
