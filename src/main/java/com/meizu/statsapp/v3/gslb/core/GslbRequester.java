/*
 * Resolves a domain to a set of IP addresses through an injected HttpClient. resolveDomain builds
 * parameters and device headers, sends the request, and accepts the body only after the status,
 * signature header and RSA signature checks pass; parseResponse then turns the JSON into an IpSet.
 * Each call sends exactly one ConnectRequestReport with the timing and any error, and the result
 * is never null, just empty on failure.
 */
package com.meizu.statsapp.v3.gslb.core;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.gslb.ConnectRequestReport;
import com.meizu.gslb.GslbConfig;
import com.stone.myapplication.interfaces.AppLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GslbRequester {
  private Application application;
  private HttpClient httpClient;
  private GslbConfig settings;

  GslbRequester(Application application, HttpClient httpClient, GslbConfig settings) {
    this.application = application;
    this.httpClient = httpClient;
    this.settings = settings;
  }

  IpSet resolveDomain(String domain, Map<String, String> paramMap) {
    AppLog.d("getIpsByDomain: domain = " + domain);

    Map<String, String> params = new HashMap<>();
    params.put("version", "2.0");

    final String network = DeviceInfoUtils.getNetworkType(application);
    if (network != null) {
      params.put("sim_card_sp", network);
    }

    params.put("name", domain);
    // Caller entries go in after the defaults, so they can replace version, sim_card_sp or name;
    // pairs with a null key or value are skipped.
    if (paramMap != null && paramMap.size() > 0) {
      for (String key : paramMap.keySet()) {
        String value = paramMap.get(key);
        if (key != null && value != null) {
          params.put(key, value);
        }
      }
    }

    Map<String, String> headers = new HashMap<>();
    final String imei = DeviceInfoUtils.getImei(application);
    if (imei != null) {
      headers.put("X-IMEI", imei);
    }
    final String serialNumber = DeviceInfoUtils.getSerialNumber();
    if (serialNumber != null) {
      headers.put("X-SN", serialNumber);
    }
    // MAC is always sent empty, and the SDK version header is a fixed value.
    headers.put("X-MAC", "");
    headers.put("X-SDK-VERSION", "1.0.7");

    IpSet ipSet = null;
    final ConnectRequestReport report = new ConnectRequestReport(application, null);
    // Elapsed realtime keeps the measured duration unaffected by wall-clock changes.
    final long startTime = SystemClock.elapsedRealtime();
    report.setConvertHost(domain);
    try {
      String secGkey =
              "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFRh6o89BH2bel0G2Fq0BQXc8+QK9HA1M9fytmpjJKxb3MXpQuSdyWkZPfZJavVMURwY9yvc6WzdHO/5dnmh3zR9LVFaAV+R6i1dGWx4/nm2+qC67rP/cjNZ1oDVvdN4nivFtOdnH5cot7sS7laTz7h7t3dMUUrQ+/v+jQnBG1QwIDAQAB";
      final HttpResponse response = httpClient.execute("https://servicecut.meizu.com/interface/locate", params, headers);
      // The code is recorded before any check, so the report shows it even when the response is
      // rejected; -1 marks a null response.
      report.setResponseCode(response == null ? -1 : response.getStatusCode());
      if (response == null) {
        throw new IOException("server response is null");
      }
      if (response.getStatusCode() != 200) {
        throw new IOException("http code is not 200");
      }
      AppLog.i("server response: " + response.getBody());
      // The signature is read from the header named secrete, spelled exactly so; without it the
      // body is rejected before parsing.
      final String secret = response.getHeader("secrete");
      if (TextUtils.isEmpty(secret)) {
        throw new IOException("server response without a sign");
      }
      final String responseBody = response.getBody();
      if (TextUtils.isEmpty(responseBody)) {
        throw new IOException("server body is empty");
      }
      // Parsing starts only after the signature over the whole body verifies against the embedded
      // public key.
      boolean checked = DeviceInfoUtils.verifySignature(responseBody, secret, secGkey);
      if (!checked) {
        throw new IOException("rsa check failed");
      }
      ipSet = parseResponse(domain, responseBody);
    } catch (Exception e) {
      // Every failure in the try block, including a JSON error or a domain mismatch from
      // parseResponse, ends up here with ipSet still null.
      String errorStack = Log.getStackTraceString(e);
      report.setErrorMsg(errorStack);
      AppLog.e(errorStack);
    }
    report.setRequestTime(SystemClock.elapsedRealtime() - startTime);
    report.report();
    if (ipSet == null) {
      // The fallback is an empty set stamped now with the global cache timeout, so callers always
      // get an object back.
      ipSet = new IpSet(System.currentTimeMillis(), GslbConfig.getInstance().getCacheTimeout());
    }
    return ipSet;
  }

  /**
   * Expire is given in minutes and turned into milliseconds, with missing or zero meaning 30
   * minutes: expire 5 gives 5 * 60 * 1000 = 300000 ms, and 0 gives 60 * 30 * 1000 = 1800000 ms. A
   * missing code or value makes the whole parse throw.
   */
  private IpSet parseResponse(String domain, String body) throws JSONException {
    JSONObject json = new JSONObject(body);

    int code = json.getInt("code");
    IpSet ipSet;
    long minutes;
    if (code == 110006) {
      // only an expire time is given, no ips
      JSONObject value = json.getJSONObject("value");
      minutes = value.optLong("expire");
      ipSet = new IpSet(System.currentTimeMillis(), minutes == 0 ? 60 * 30 * 1000 : minutes * 60 * 1000);
    } else {
      JSONObject value = json.getJSONObject("value");
      String responseDomain = value.getString("name");
      // The name is compared case-insensitively; a mismatch throws, so resolveDomain discards the
      // answer and returns the empty fallback set.
      if (!domain.equalsIgnoreCase(responseDomain)) {
        throw new JSONException("response domain is not matched");
      }

      minutes = value.optLong("expire");
      ipSet = new IpSet(System.currentTimeMillis(), minutes == 0 ? 60 * 30 * 1000 : minutes * 60 * 1000);
      // Primary targets are added before backups; every entry needs an ip string or the whole
      // parse fails, and each IpInfo records the requested domain.
      if (value.has("targets")) {
        JSONArray targets = value.getJSONArray("targets");

        int length = targets.length();
        for (int i = 0; i < length; i++) {
          JSONObject target = targets.getJSONObject(i);
          ipSet.addIp(new IpInfo(domain, target.getString("ip")));
        }
      }

      if (value.has("baks")) {
        JSONArray targets = value.getJSONArray("baks");
        int length = targets.length();
        for (int i = 0; i < length; i++) {
          JSONObject target = targets.getJSONObject(i);
          ipSet.addIp(new IpInfo(domain, target.getString("ip")));
        }
      }
    }
    return ipSet;
  }

  /**
   * resolveDomain treats a null result as a failed request.
   */
  public interface HttpClient {
    HttpResponse execute(String url, Map<String, String> params, Map<String, String> headers)
            throws IOException;
  }

  /**
   * resolveDomain reads only the status code, the secrete header and the body.
   */
  public interface HttpResponse {
    int getStatusCode();

    String getHeader(String name);

    String getBody();
  }
}
