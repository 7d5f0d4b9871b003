/*
 * Collects the outcome of one request to the resolution server into a string map through chained
 * setters, then hands it to the callback from report(). Only failures are sent: report() does
 * nothing unless an error message was recorded. Just before sending, it adds the app version, the
 * package name and the event name.
 */
package com.meizu.gslb;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConnectRequestReport {
    private final Application application;
    private final ResultCallback reporter;
    /**
     * Keyed by the names the callback receives; each setter overwrites any earlier value stored
     * under its key.
     */
    private Map<String, String> params;

    public ConnectRequestReport(Application application, ResultCallback reporter) {
        this.application = application;
        this.reporter = reporter;
        params = new HashMap<>();
    }

    public ConnectRequestReport setConvertHost(String convertHost) {
        params.put("convert_host", convertHost);
        return this;
    }

    public ConnectRequestReport setResponseCode(int responseCode) {
        params.put("response_code", String.valueOf(responseCode));
        return this;
    }

    public ConnectRequestReport setErrorMsg(String errorMsg) {
        // Null or empty messages are dropped, so hasErrorMsg stays false for them and report()
        // sends nothing.
        if (!TextUtils.isEmpty(errorMsg)) {
            params.put("error_msg", errorMsg);
        }
        return this;
    }

    public ConnectRequestReport setRequestTime(long requestTime) {
        params.put("request_time", String.valueOf(requestTime));
        return this;
    }

    public void report() {
        if (reporter != null && hasErrorMsg()) {
            String appVersion = NetworkUtils.getAppVersion(application);
            params.put("app_v", appVersion);
            String packageName = NetworkUtils.getPackageName(application);
            params.put("package", packageName);
            params.put("gslb_event", "server_request");
            reporter.onResolved("gslb.component.app", params);
        }
    }

    private boolean hasErrorMsg() {
        return params.containsKey("error_msg");
    }
}
