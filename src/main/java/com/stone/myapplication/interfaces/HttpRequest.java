package com.stone.myapplication.interfaces;

import java.util.Map;

/**
 * A GET request for {@link HttpExecutor}: the params go into the query string, the headers are
 * sent as given, timeouts are in milliseconds.
 */
public class HttpRequest {

    String url;
    int connectTimeout;
    int readTimeout;
    Map<String, String> headers;
    Map<String, String> params;

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest connectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }
}
