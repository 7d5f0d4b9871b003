/*
 * Abstracts the HTTP send used by GslbRequest: a Request carries the URL and Host, and a Response
 * pairs a body with the status code.
 */
package com.meizu.gslb;

import java.io.IOException;

/**
 * 联网请求
 */
public interface HttpRequester<RESPONSE> {

    Response<RESPONSE> send(Request request) throws IOException;

    class Response<R> {

        public R body;

        public int code;

        /**
         * Private, so instances come only from of().
         */
        private Response() {
        }

        public static <R> Response<R> of(R body, int code) {
            Response<R> response = new Response<>();
            response.body = body;
            response.code = code;
            return response;
        }
    }

    /**
     * 联网请求参数
     */
    class Request {

        /**
         * 服务器请求地址（URL\IP）
         */
        private String url;

        /**
         * HTTP头的Host，当url为IP的时候需填写
         */
        private String host;

        /**
         * 构造函数
         */
        public Request(String url) {
            this.url = url;
        }

        public final String getUrl() {
            return url;
        }

        /**
         * Package-private, so callers outside com.meizu.gslb cannot change the URL or Host after
         * construction.
         */
        final void setUrl(String url) {
            this.url = url;
        }

        public final String getHost() {
            return host;
        }

        final void setHost(String host) {
            this.host = host;
        }

    }
}
