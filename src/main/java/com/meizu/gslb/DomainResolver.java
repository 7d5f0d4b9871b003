/*
 * Asks the resolution server for the IP addresses of one domain and turns the answer into an
 * IpResult. resolveDomain builds query parameters and device headers, runs the injected
 * HttpClient, then checks the status, the signature header, the body and the RSA signature before
 * parseResponse reads the JSON. Any exception on that path is caught and recorded on a
 * ConnectRequestReport, which is sent together with the elapsed time. On failure the caller gets
 * an IpResult stamped now with the configured cache timeout and no addresses added.
 */
package com.meizu.gslb;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.stone.myapplication.interfaces.DeviceIdHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainResolver {
    private HttpClient httpClient;
    private Application application;
    private ResultCallback reporter;

    DomainResolver(Application application, HttpClient httpClient, ResultCallback reporter) {
        this.application = application;
        this.httpClient = httpClient;
        this.reporter = reporter;
    }

    /**
     * Errors raised inside the try block, including JSON errors from parseResponse, are caught, so
     * a failed lookup returns the fallback result instead of null.
     */
    IpResult resolveDomain(String domain, Map<String, String> params) {
        GslbLog.info("getIpsByDomain: domain = " + domain);

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("version", "2.0");

        String networkType = NetworkUtils.getNetworkType(application);
        if (networkType != null) {
            queryParams.put("sim_card_sp", networkType);
        }

        queryParams.put("name", domain);

        // Caller parameters are copied after the fixed ones, so a caller key such as name or
        // version replaces the built-in value; entries with a null key or value are skipped.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (key != null && value != null) {
                    queryParams.put(key, value);
                }
            }
        }

        Map<String, String> headers = new HashMap<>();
        String imei = DeviceIdHelper.getImei(application);
        if (imei != null) {
            headers.put("X-IMEI", imei);
        }
        String serialNumber = DeviceIdHelper.getSerialNumber();
        if (serialNumber != null) {
            headers.put("X-SN", serialNumber);
        }
        headers.put("X-MAC", "");
        headers.put("X-SDK-VERSION", "1.1.0-debug");

        ConnectRequestReport report = new ConnectRequestReport(application, reporter);

        IpResult result = null;
        // Timing starts before the request and stops after the catch, so request_time covers the
        // network call, the checks and the parsing, or everything up to the point of failure.
        long before = SystemClock.elapsedRealtime();
        report.setConvertHost(domain);
        try {
            HttpResponse response = httpClient.execute("https://gslb.example/interface/locate", queryParams, headers);
            // The code is recorded before the checks below, so a report for a non-200 reply
            // carries that status, while -1 marks a null response.
            report.setResponseCode(response == null ? -1 : response.getStatusCode());

            if (response == null) {
                throw new IOException("server response is null");
            } else if (response.getStatusCode() != 200) {
                throw new IOException("http code is not 200");
            } else {
                GslbLog.debug("server response: " + response.getBody());

                // The signature arrives in a response header; it is checked before the body so
                // that each kind of failure gets its own message.
                String sign = response.getHeader("secrete");
                if (TextUtils.isEmpty(sign)) {
                    throw new IOException("server response without a sign");
                }

                String body = response.getBody();
                if (TextUtils.isEmpty(body)) {
                    throw new IOException("server body is empty");
                }

                // 用于校验响应签名的 RSA 公钥
                String rsa = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFRh6o89BH2bel0G2Fq0BQXc8+QK9HA1M9fytmpjJKxb3MXpQuSdyWkZPfZJavVMURwY9yvc6WzdHO/5dnmh3zR9LVFaAV+R6i1dGWx4/nm2+qC67rP/cjNZ1oDVvdN4nivFtOdnH5cot7sS7laTz7h7t3dMUUrQ+/v+jQnBG1QwIDAQAB";
                // The body text is verified against the header value with the embedded public key.
                // A false result, including one caused by an error that verifySignature catches
                // and logs, aborts with an IOException.
                if (!NetworkUtils.verifySignature(body, response.getHeader("secrete"), rsa)) {
                    throw new IOException("rsa check failed");
                }

                result = parseResponse(domain, body);
            }
        } catch (Exception e) {
            String errorMsg = Log.getStackTraceString(e);
            report.setErrorMsg(errorMsg);
            GslbLog.error(errorMsg);
        }
        long after = SystemClock.elapsedRealtime();
        report.setRequestTime(after - before);
        report.report();

        // Reached after any failure, leaving an IpResult with no addresses whose lifetime comes
        // from the global config rather than from the server.
        if (result == null) {
            result = new IpResult(System.currentTimeMillis(),
                    GslbConfig.getInstance().getCacheTimeout());
        }
        return result;
    }

    /**
     * Code 110006 yields a result with no addresses, cached for the server's expire minutes. Any
     * other code requires value.name to equal the requested domain, ignoring case, or a
     * JSONException is thrown; the addresses are then collected from targets followed by baks.
     */
    private IpResult parseResponse(String domain, String body) throws JSONException {
        IpResult result = null;
        JSONObject jsonObject = new JSONObject(body);
        JSONObject value = null;
        int code = jsonObject.getInt("code");
        if (code == 110006) {
            value = jsonObject.getJSONObject("value");
            long expire = value.optLong("expire");
            if (expire == 0) {
                expire = 30; // minutes;
            }
            // Expire is in minutes: the default of 30 gives 30 * 60 * 1000 = 1,800,000 ms.
            long cacheTime = expire * 60 * 1000;
            result = new IpResult(System.currentTimeMillis(), cacheTime);
        } else {
            value = jsonObject.getJSONObject("value");
            String gotDomain = value.getString("name");
            if (domain.equalsIgnoreCase(gotDomain)) {
                long expire = value.optLong("expire");
                if (expire == 0) {
                    expire = 30; // minutes;
                }
                long cacheTime = expire * 60 * 1000;
                result = new IpResult(System.currentTimeMillis(), cacheTime);
                // Primary targets are added before baks, so backups follow primaries in the
                // result; a missing array is skipped, while an entry without ip throws.
                if (value.has("targets")) {
                    JSONArray targets = value.getJSONArray("targets");
                    int targetCount = targets.length();
                    for (int i = 0; i < targetCount; i++) {
                        JSONObject target = targets.getJSONObject(i);
                        String ip = target.getString("ip");
                        IpInfo ipInfo = new IpInfo(domain, ip);
                        result.addIpInfo(ipInfo);
                    }
                }

                if (value.has("baks")) {
                    JSONArray targets = value.getJSONArray("baks");
                    int targetCount = targets.length();
                    for (int i = 0; i < targetCount; i++) {
                        JSONObject target = targets.getJSONObject(i);
                        String ip = target.getString("ip");
                        IpInfo ipInfo = new IpInfo(domain, ip);
                        result.addIpInfo(ipInfo);
                    }
                }
            } else {
                throw new JSONException("response domain is not matched");
            }
        }
        return result;
    }


    /**
     * HTTP 请求器
     */
    public interface HttpClient {
        HttpResponse execute(String url, Map<String, String> params, Map<String, String> headers) throws IOException;
    }


    /**
     * http 响应
     */
    public interface HttpResponse {
        String getHeader(String key);

        int getStatusCode();

        String getBody();
    }
}
