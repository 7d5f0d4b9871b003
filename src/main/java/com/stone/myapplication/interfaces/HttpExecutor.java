/*
 * Builds the final URL by appending the request's params as an encoded query, opens an
 * HttpURLConnection with the request's timeouts and headers, and connects. The connection goes
 * back to the caller inside Result and is also kept in a field for close(). One executor holds
 * only its latest connection, so it serves one request at a time.
 */
package com.stone.myapplication.interfaces;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Makes an {@link HttpRequest} over HttpURLConnection; close() lets the connection go.
 */
public class HttpExecutor {

    private HttpURLConnection connection;

    public Result execute(HttpRequest request) throws IOException {
        StringBuilder url = new StringBuilder(request.url);
        if (request.params != null && !request.params.isEmpty()) {
            char separator = request.url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Timeouts never set stay 0, which HttpURLConnection treats as waiting without limit.
        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Only opens the link; the caller reads the status and body through Result.connection.
        connection.connect();
        return new Result(connection);
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static class Result {

        public final HttpURLConnection connection;

        Result(HttpURLConnection connection) {
            this.connection = connection;
        }
    }
}
