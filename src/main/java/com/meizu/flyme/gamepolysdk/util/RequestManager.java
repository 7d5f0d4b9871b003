/*
 * Builds a form POST from the params and enqueues it on a single static OkHttp client shared by
 * all instances. The result comes back on an OkHttp thread, either to a raw Callback or to an
 * HttpCallback adapted by the first post.
 */
package com.meizu.flyme.gamepolysdk.util;

import android.app.Application;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms asynchronously with one shared OkHttp client. When the system property
 * poly.server is set (e.g. http://127.0.0.1:1234), it replaces the poly server's address at the
 * start of a URL.
 */
public class RequestManager {
    private static final String POLY_SERVER = "https://poly-game.example";
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * The application argument is not used; every instance sends through sClient.
     */
    public static RequestManager newInstance(Application application) {
        return new RequestManager();
    }

    public void post(String url, Map<String, String> params, final HttpCallback callback) {
        post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed once onSuccess returns, so its body must be read inside
                // onSuccess.
                try {
                    callback.onSuccess(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void post(String url, Map<String, String> params, Callback callback) {
        String server = System.getProperty("poly.server");
        if (server != null && url.startsWith(POLY_SERVER)) {
            url = server + url.substring(POLY_SERVER.length());
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        sClient.newCall(request).enqueue(callback);
    }
}
