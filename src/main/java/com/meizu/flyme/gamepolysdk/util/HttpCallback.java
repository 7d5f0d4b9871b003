package com.meizu.flyme.gamepolysdk.util;

import okhttp3.Response;

/**
 * Result of a RequestManager post, called on an OkHttp thread. onSuccess gets every answer,
 * whatever its HTTP status; onFailure is for a request that got no answer.
 */
public interface HttpCallback {
    void onSuccess(Response response);

    void onFailure(Throwable e);
}
