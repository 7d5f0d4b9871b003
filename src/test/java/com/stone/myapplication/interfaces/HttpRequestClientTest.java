/*
 * Checks HttpRequestClient.execute against a JDK HttpServer on a free local port: params go into
 * the query string form-encoded, headers are sent as given, and the response exposes the status, a
 * repeated header's values joined by a comma, and the body. The handler echoes the raw query and
 * the X-SN header in its body, so one string shows both.
 */
package com.stone.myapplication.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meizu.statsapp.v3.gslb.core.GslbRequester;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestClientTest {

    @Test
    public void returnsStatusJoinedHeaderValuesAndBody() throws IOException {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/locate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (exchange.getRequestURI().getRawQuery() + "|"
                        + exchange.getRequestHeaders().getFirst("X-SN")).getBytes("UTF-8");
                exchange.getResponseHeaders().put("Secrete", Arrays.asList("a", "b"));
                // A status other than 200 shows the client reports the actual code.
                exchange.sendResponseHeaders(203, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            GslbRequester.HttpResponse response = new HttpRequestClient().execute(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/locate",
                    Collections.singletonMap("name", "a b.test"),
                    Collections.singletonMap("X-SN", "sn1"));

            assertEquals(203, response.getStatusCode());
            // the JDK's HttpURLConnection lists a repeated header's values last first
            String secrete = response.getHeader("Secrete");
            assertTrue(secrete, secrete.equals("a,b") || secrete.equals("b,a"));
            // The space in "a b.test" arrives as "+", the form encoding of the value.
            assertEquals("name=a+b.test|sn1", response.getBody());
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
