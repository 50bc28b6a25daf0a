package com.mivenix.event;

/** A Shandong platform outcome: code 1 start, 3 send, 5 stop; the message is the result or error code. */
public class EventLocationShandongUpload {
    private final int code;
    private final boolean success;
    private final String message;

    public EventLocationShandongUpload(int code, boolean success, String message) {
        this.code = code;
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
