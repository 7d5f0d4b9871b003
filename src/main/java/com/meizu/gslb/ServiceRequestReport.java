/*
 * Collects the codes, addresses and exceptions of one service request, with separate IP-side and
 * DNS-side fields, then sends them to the callback. Setters fill a string map; report() adds the
 * app version, package and event name, and sends only when shouldReport allows it. shouldReport
 * throttles through two static maps shared by every instance. Each map records when a host and
 * exception text last triggered a report, and a key seen within the last minute does not trigger
 * another report by itself.
 */
package com.meizu.gslb;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ServiceRequestReport {
    /**
     * Keys join the URL's host and the exception text; values are the wall-clock time in ms of the
     * last report that key triggered.
     */
    private static Map<String/*originalHost + ipException*/, Long> recentIpEvents = new HashMap<>();
    private static Map<String/*originalHost + dnsException*/, Long> recentDnsEvents = new HashMap<>();
    private final Application application;
    private final ResultCallback reporter;
    private Map<String, String> params;

    public ServiceRequestReport(Application application, ResultCallback reporter) {
        this.application = application;
        params = new HashMap<>();
        this.reporter = reporter;
    }

    public ServiceRequestReport setOriginalUrl(String originalUrl) {
        // The query string is removed before storing, so reports carry the URL without its query
        // parameters.
        String url = stripQuery(originalUrl);
        params.put("original_url", url);
        return this;
    }

    public ServiceRequestReport setConvertIp(String convertIp) {
        params.put("convert_ip", convertIp);
        return this;
    }

    public ServiceRequestReport setDnsIp(String dnsIp) {
        params.put("dns_ip", dnsIp);
        return this;
    }

    public ServiceRequestReport setIpCode(int ipCode) {
        params.put("ip_code", String.valueOf(ipCode));
        return this;
    }

    public ServiceRequestReport setIpException(String ipException) {
        if (!TextUtils.isEmpty(ipException)) {
            params.put("ip_exception", ipException);
        }
        return this;
    }

    public ServiceRequestReport setDnsCode(int dnsCode) {
        params.put("dns_code", String.valueOf(dnsCode));
        return this;
    }

    public ServiceRequestReport setDnsException(String dnsException) {
        if (!TextUtils.isEmpty(dnsException)) {
            params.put("dns_exception", dnsException);
        }
        return this;
    }

    public ServiceRequestReport setRequestTime(long requestTime) {
        params.put("request_time", String.valueOf(requestTime));
        return this;
    }

    /**
     * Returns the input unchanged when it has no query or cannot be parsed; for example, a URL
     * ending in /p?a=1 comes back ending in /p.
     */
    private static String stripQuery(String url) {
        try {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                url = uri.buildUpon().clearQuery().build().toString();
            }
        } catch (Exception e) {
            // ignore
        }
        return url;
    }

    public void report() {
        if (reporter != null && shouldReport()) {
            String appVersion = NetworkUtils.getAppVersion(application);
            params.put("app_v", appVersion);
            String packageName = NetworkUtils.getPackageName(application);
            params.put("package", packageName);
            params.put("gslb_event", "service_request");
            reporter.onResolved("gslb.component.app", params);
        }
    }

    /**
     * The IP exception is checked first, and a true result there ends the check, so the DNS
     * timestamp is not updated in that call. An IP key seen within the last 60,000 ms falls
     * through to the DNS check. With neither exception, or with no original URL, nothing is
     * reported. For example, the same host and IP exception 30 s after a report gives false unless
     * a DNS exception qualifies.
     */
    private boolean shouldReport() {
        if (params.containsKey("ip_exception")) {
            String originalUrl = params.get("original_url");
            if (!TextUtils.isEmpty(originalUrl)) {
                Uri uri = Uri.parse(originalUrl);
                String originalHost = uri.getHost();
                String ipException = params.get("ip_exception");
                String key = "" + originalHost + ipException;
                if (!recentIpEvents.containsKey(key)) {
                    recentIpEvents.put(key, System.currentTimeMillis());
                    return true;
                }
                Long lastTime = recentIpEvents.get(key);
                // Strictly more than one minute must pass, so a repeat after exactly 60,000 ms is
                // suppressed.
                if (System.currentTimeMillis() - lastTime > 60 * 1000) {
                    recentIpEvents.put(key, System.currentTimeMillis());
                    return true;
                }
            }
        }

        if (params.containsKey("dns_exception")) {
            String originalUrl = params.get("original_url");
            if (!TextUtils.isEmpty(originalUrl)) {
                Uri uri = Uri.parse(originalUrl);
                String originalHost = uri.getHost();
                String dnsException = params.get("dns_exception");
                String key = "" + originalHost + dnsException;
                if (!recentDnsEvents.containsKey(key)) {
                    recentDnsEvents.put(key, System.currentTimeMillis());
                    return true;
                }
                Long lastTime = recentDnsEvents.get(key);
                if (System.currentTimeMillis() - lastTime > 60 * 1000) {
                    recentDnsEvents.put(key, System.currentTimeMillis());
                    return true;
                }
            }
        }
        return false;
    }
}
