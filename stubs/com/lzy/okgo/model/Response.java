// Stand-in for OkGo (not served on Maven Central), over OkHttp: one answer's body, null when the
// connection failed.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
