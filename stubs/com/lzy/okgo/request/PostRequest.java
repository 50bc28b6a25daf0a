// Stand-in for OkGo (not served on Maven Central), over OkHttp: a POST request. execute sends it on
// OkHttp's threads and answers the callback on the main thread: onSuccess for a 2xx answer,
// onError for any other answer or a failed connection.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final OkHttpClient client;
    private final String url;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private HttpHeaders headers = new HttpHeaders();
    private RequestBody body = RequestBody.create(null, new byte[0]);

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * cacheKey and cacheMode are only stored, and execute never reads them, so no answer is cached
     * or read from a cache as OkGo's cache modes would do.
     */
    public PostRequest<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest<T> headers(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request.Builder request = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                Response<String> answer = new Response<>(text);
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(answer);
                    } else {
                        callback.onError(answer);
                    }
                });
            }
        });
    }
}
