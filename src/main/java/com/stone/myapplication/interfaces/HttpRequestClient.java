/*
 * Adapts the shared HTTP executor to the GSLB requester's client interface. Each call builds a
 * request with a fixed 2000 ms connect timeout and a fixed 2000 ms read timeout. It runs the
 * request, reads the status, the whole body as a string and the headers into a private response
 * holder, and then closes the executor. An I/O failure propagates to the caller, but the executor
 * is still closed.
 */
package com.stone.myapplication.interfaces;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpRequestClient implements com.meizu.statsapp.v3.gslb.core.GslbRequester.HttpClient {

    /**
     * 连接超时
     */
    private int connectTimeout = 2000;

    /**
     * Read超时
     */
    private int readTimeout = 2000;

    @Override
    public com.meizu.statsapp.v3.gslb.core.GslbRequester.HttpResponse execute(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        HttpExecutor executor = new HttpExecutor();
        try {
            HttpURLConnection conn = executor
                    .execute(HttpRequest.create(url)
                            .connectTimeout(connectTimeout)
                            .readTimeout(readTimeout)
                            .headers(headers)
                            .params(params)).connection;
            HttpResponse response = new HttpResponse();
            response.statusCode = conn.getResponseCode();
            // The body is fully read before the finally block closes the executor, so the returned
            // response does not depend on the connection staying open.
            response.body = StreamUtils.readString(conn.getInputStream());
            response.headers = conn.getHeaderFields();
            return response;
        } finally {
            executor.close();
        }
    }

    private static class HttpResponse implements com.meizu.statsapp.v3.gslb.core.GslbRequester.HttpResponse {

        int statusCode;
        Map<String, List<String>> headers;
        String body;

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getHeader(String key) {
            // Joins every value for the key with commas, so ["a","b"] yields "a,b"; a missing key
            // or missing headers yields an empty string, never null.
            StringBuffer value = new StringBuffer();
            if (headers != null) {
                List<String> vals = headers.get(key);
                if (vals != null && vals.size() > 0) {
                    for (int i=0; i<vals.size();i++) {
                        value.append(vals.get(i));
                        if (i != (vals.size() -1)) {
                            value.append(",");
                        }
                    }
                }
            }
            return value.toString();
        }

        @Override
        public String getBody() {
            return body;
        }
    }
}
