package com.meizu.gslb;

import java.io.IOException;

/**
 * 联网请求
 */
public interface HttpRequester<RESPONSE> {

    Response2<RESPONSE> send(Request request) throws IOException;

    /**
     * Built only through of(), which pairs a body with its HTTP status code.
     */
    class Response2<R> {

        public R body;

        public int code;

        private Response2() {
        }

        public static <R> Response2<R> of(R body, int code) {
            Response2<R> response = new Response2<>();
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
         * Package-private, so only code in com.meizu.gslb can retarget a request.
         */
        final void setUrl(String url) {
            this.url = url;
        }

        public final String getHost() {
            return host;
        }

        /**
         * Package-private like setUrl; GslbRequest sets it when the URL holds an IP.
         */
        final void setHost(String host) {
            this.host = host;
        }

    }
}
