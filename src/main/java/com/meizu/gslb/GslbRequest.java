/*
 * Sends a request through the IP that GslbManager resolves for the URL's host, keeping the domain
 * as the request's Host, and falls back to the plain domain URL when that attempt is not reported
 * as a success. The IP attempt's outcome goes back through reportResult so failing IPs are
 * rotated. Timings, codes and errors of both attempts are collected in a ServiceRequestReport sent
 * from the finally block, so it is reported even when the domain request throws.
 */
package com.meizu.gslb;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class GslbRequest<RESPONSE> {

    private GslbManager manager;

    private HttpRequester<RESPONSE> requester;

    /**
     * Used only to record the domain's system DNS addresses in the report.
     */
    private HostResolver hostResolver;

    private Map<String, String> queryParams;

    public GslbRequest(GslbManager manager, HttpRequester<RESPONSE> requester) {
        this.manager = manager;
        this.requester = requester;
        this.hostResolver = HostResolver.DEFAULT;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public RESPONSE execute(HttpRequester.Request request) throws IOException {

        HttpRequester.Response<RESPONSE> response = null;

        // Stays true unless reportResult accepts the IP attempt's code.
        boolean needDnsRetry = true;

        ServiceRequestReport report = new ServiceRequestReport(manager.getApplication(), manager.getCallback());

        long requestTime = SystemClock.elapsedRealtime();

        String originalUrl = request.getUrl();
        String host = Uri.parse(originalUrl).getHost();

        report.setOriginalUrl(originalUrl);

        try {
            // An IPv4 literal host skips the lookup and goes straight to the domain request.
            if (!NetworkUtils.isIpv4(host)) {

                IpResult ipResult = manager.lookup(host, queryParams);

                if (ipResult != null) {

                    String ip = ipResult.selectIp();

                    // Remains -1 when no IP was selected or the IP send threw, and is still passed
                    // to reportResult.
                    int ipResponseCode = -1;

                    if (!TextUtils.isEmpty(ip)) {

                        report.setConvertIp(ip);

                        // Only the authority's host is replaced; path and query keep theirs.
                        Uri uri = Uri.parse(originalUrl);
                        String ipUrl = uri.buildUpon().encodedAuthority(uri.getEncodedAuthority().replace(host, ip)).build().toString();

                        try {

                            GslbLog.info("use ip request:" + ipUrl);

                            request.setUrl(ipUrl);
                            // Keeps the domain on the request so the requester can send it as the
                            // Host for the IP URL.
                            request.setHost(host);
                            response = requester.send(request);
                            ipResponseCode = response.code;

                            report.setIpCode(ipResponseCode);

                            if (ResultClassifier.classify(ipResponseCode) != ResultClassifier.ResultType.SUCCESS) {
                                report.setIpException("ip code is " + ipResponseCode);
                            }
                            GslbLog.info("ip code is " + ipResponseCode);
                        } catch (IOException e) {
                            String stackTrace = Log.getStackTraceString(e);
                            report.setIpException(stackTrace);
                            GslbLog.warn("ip request exception: " + stackTrace);
                        }
                    }

                    /**
                     * ip重试成功，不需要dns重试
                     */
                    if (manager.reportResult(ipResult, ipResponseCode)) {
                        needDnsRetry = false;
                    }
                }
            }

            /**
             * dns重试
             */
            if (needDnsRetry) {

                report.setDnsIp(hostResolver.resolve(host));

                try {
                    GslbLog.info("use domain request:" + originalUrl);
                    // Restores the domain URL. The Host set during the IP attempt stays on the
                    // request.
                    request.setUrl(originalUrl);
                    response = requester.send(request);
                    report.setDnsCode(response.code);
                    if (ResultClassifier.classify(response.code) != ResultClassifier.ResultType.SUCCESS) {
                        report.setDnsException("dns code is " + response.code);
                    }
                    GslbLog.info("dns code is " + response.code);
                } catch (IOException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    report.setDnsException(stackTrace);
                    GslbLog.warn("domain request exception:" + stackTrace);
                    // Unlike the IP attempt, a failure here reaches the caller after being
                    // recorded.
                    throw e;
                }
            }

        } finally {
            requestTime = SystemClock.elapsedRealtime() - requestTime;
            report.setRequestTime(requestTime);
            report.report();
        }
        // Body of the last response received.
        return response == null ? null : response.body;
    }
}
