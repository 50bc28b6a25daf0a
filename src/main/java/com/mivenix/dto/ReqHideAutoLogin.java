/*
 * Holds a code and a message given with a request to hide auto-login.
 */
package com.mivenix.dto;

public class ReqHideAutoLogin {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
