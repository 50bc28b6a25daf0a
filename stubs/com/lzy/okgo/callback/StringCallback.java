// Stand-in for OkGo (not served on Maven Central), over OkHttp: a callback that gets the body as text,
// on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
