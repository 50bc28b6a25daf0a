// Stand-in for the Baidu trace SDK (not served; tracks are gathered for a server): a message pushed by the trace server.
package com.baidu.trace.model;

public class PushMessage {
    private final String message;

    public PushMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
