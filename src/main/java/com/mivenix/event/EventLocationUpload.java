package com.mivenix.event;

/** A national platform outcome: success, or the platform's code and message. */
public class EventLocationUpload {
    private final boolean success;
    private final String code;
    private final String message;

    public EventLocationUpload(boolean success, String code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
