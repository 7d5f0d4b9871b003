/*
 * Stand-in for the poly server (https://poly-game.example/poly/...), which verifies the channel's
 * users for the game, creates its orders and offers upgrades. Tests and the example start it on
 * 127.0.0.1 at a free port and set the system property poly.server to url(). Signatures are
 * checked with the SDK's own MD5Util; a wrong one is refused with HTTP 403.
 */
package com.example.polyserver;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.gamepolysdk.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolyServer {
    /** The keys that each signature covers, as the SDK puts them before signing. */
    private static final String[] LOGIN_KEYS = {"channel_id", "app_id", "channel_token", "channel_uid", "ts"};
    private static final String[] CP_KEYS = {"app_id", "cp_orderid", "uid", "buy_amount", "product_per_price",
            "total_price", "product_name", "product_id", "product_desc", "extend_param", "game_server_id"};
    private static final String[] ORDER_KEYS = {"channel_id", "app_id", "cp_orderid", "uid", "buy_amount",
            "total_price", "product_name", "product_id", "product_desc", "product_per_price", "extend_param",
            "game_server_id", "sign"};
    private static final String APK_PATH = "/apk/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final String mAppId;
    private final String mAppKey;
    private final String mAppSecret;
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private volatile JSONObject mUpdate;
    private volatile File mApk;

    public PolyServer(String appId, String appKey, String appSecret) {
        mAppId = appId;
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                PolyServer.this.handle(exchange);
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * From now on check_upgrade offers this version to clients with a lower vcode, with the APK
     * served by this server.
     */
    public void offerUpdate(String vname, int vcode, File apk, String subject, String desc, boolean force) {
        JSONObject value = new JSONObject();
        value.put("url", url() + APK_PATH + apk.getName());
        value.put("size", apk.length());
        value.put("md5", md5(apk));
        value.put("subject", subject);
        value.put("desc", desc);
        value.put("force", force ? 1 : 0);
        value.put("vname", vname);
        value.put("vcode", vcode);
        mApk = apk;
        mUpdate = value;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(APK_PATH)) {
                serveApk(exchange, path.substring(APK_PATH.length()));
                return;
            }
            Map<String, String> params = readForm(exchange);
            switch (path) {
                case "/poly/user/verify_user":
                    verifyUser(exchange, params);
                    break;
                case "/poly/order/create_order":
                    createOrder(exchange, params);
                    break;
                case "/poly/system/check_upgrade":
                    checkUpgrade(exchange, params);
                    break;
                default:
                    send(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void verifyUser(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!mAppId.equals(params.get("app_id")) || !signed(mAppKey, params, LOGIN_KEYS, "sign")) {
            send(exchange, 403, "bad sign");
            return;
        }
        String channelUid = params.get("channel_uid");
        Map<String, String> user = new HashMap<String, String>();
        user.put("channel_id", params.get("channel_id"));
        user.put("channel_uid", channelUid);
        String uid = "p" + MD5Util.sign(mAppSecret, user).substring(0, 12);
        user.put("ts", params.get("ts"));
        JSONObject value = new JSONObject();
        value.put("uid", uid);
        value.put("token", MD5Util.sign(mAppSecret, user));
        String name = params.get("channel_uname");
        value.put("username", name != null ? name : "user" + channelUid);
        sendJson(exchange, 200, "ok", value);
    }

    private void createOrder(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!mAppId.equals(params.get("app_id")) || !signed(mAppSecret, params, CP_KEYS, "sign")
                || !signed(mAppKey, params, ORDER_KEYS, "psign")) {
            send(exchange, 403, "bad sign");
            return;
        }
        JSONObject value = new JSONObject();
        value.put("serialNumber", "poly_" + params.get("cp_orderid"));
        value.put("itemName", params.get("product_name"));
        value.put("paymentDes", params.get("product_desc"));
        value.put("itemPrice", params.get("total_price"));
        value.put("itemCount", params.get("buy_amount"));
        value.put("itemId", params.get("product_id"));
        value.put("reserved", params.get("extend_param"));
        value.put("itemOrigPrice", params.get("total_price"));
        sendJson(exchange, 200, "ok", value);
    }

    private void checkUpgrade(HttpExchange exchange, Map<String, String> params) throws IOException {
        JSONObject update = mUpdate;
        if (update != null && update.getIntValue("vcode") > Integer.parseInt(params.get("vcode"))) {
            sendJson(exchange, 200, "ok", update);
        } else {
            sendJson(exchange, 204, "no update", null);
        }
    }

    private void serveApk(HttpExchange exchange, String name) throws IOException {
        File apk = mApk;
        if (apk == null || !apk.getName().equals(name)) {
            send(exchange, 404, "not found");
            return;
        }
        long start = 0;
        long end = apk.length() - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + apk.length());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        long length = end - start + 1;
        exchange.sendResponseHeaders(status, length);
        try (RandomAccessFile in = new RandomAccessFile(apk, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            while (length > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                length -= n;
            }
        }
    }

    /** Whether params[signKey] is the signature of the keys given, of those the request holds. */
    private static boolean signed(String key, Map<String, String> params, String[] keys, String signKey) {
        Map<String, String> signedParams = new HashMap<String, String>();
        for (String k : keys) {
            if (params.containsKey(k)) {
                signedParams.put(k, params.get(k));
            }
        }
        return MD5Util.sign(key, signedParams).equals(params.get(signKey));
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return params;
    }

    /** Answers {"code":code,"message":...,"value":value} with HTTP 200. */
    private static void sendJson(HttpExchange exchange, int code, String message, JSONObject value)
            throws IOException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        if (value != null) {
            json.put("value", value);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.toJSONString());
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(File file) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
