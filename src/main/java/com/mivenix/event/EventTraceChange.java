/*
 * Reports the result of starting or stopping trace gathering, with a success flag and a message;
 * all fields are fixed when it is built.
 */
package com.mivenix.event;

/** A trace client outcome: action 0 is gathering started, 1 is stopped. */
public class EventTraceChange {
    private final int action;
    private final boolean success;
    private final String message;

    public EventTraceChange(int action, boolean success, String message) {
        this.action = action;
        this.success = success;
        this.message = message;
    }

    public int getAction() {
        return action;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
