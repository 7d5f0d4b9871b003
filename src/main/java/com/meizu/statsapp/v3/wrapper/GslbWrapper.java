/*
 * Lets callers swap a domain for a resolved IP and later report how a request to that IP went.
 * convert remembers which IpSet each returned IP came from, and onResponse uses that map to pass
 * the result code to the matching set; a code for an IP that convert never returned is dropped.
 */
package com.meizu.statsapp.v3.wrapper;

import android.app.Application;
import android.text.TextUtils;

import com.meizu.statsapp.v3.gslb.core.GslbManager;
import com.meizu.statsapp.v3.gslb.core.IpSet;
import com.meizu.statsapp.v3.utils.log.Logger;
import com.stone.myapplication.interfaces.HttpRequestClient;

import java.util.HashMap;
import java.util.Map;

public class GslbWrapper {

    private HttpRequestClient httpClient = new HttpRequestClient();
    private GslbManager manager;
    private Map<String, IpSet> ipSetsByIp;
    private final String TAG = "GslbWrapper";



    public GslbWrapper(Application application) {
        manager = new GslbManager(application, httpClient, null);
        ipSetsByIp = new HashMap<>();
    }

    /**
     * Returns the domain unchanged when no set is resolved or the selected IP is empty.
     */
    public String convert(String domain) {
        String result = domain;
        IpSet ipSet = manager.resolve(domain, null);
        if (ipSet != null) {
            String ip = ipSet.selectIp();
            if (!TextUtils.isEmpty(ip)) {
                ipSetsByIp.put(ip, ipSet);
                result = ip;
            }
        }
        return result;
    }

    public void onResponse(String ip, int code) {
        Logger.d(TAG, "onResponse, ip: " + ip + ", code: " + code);
        IpSet ipSet = ipSetsByIp.get(ip);
        if (ipSet != null) {
            manager.reportResult(ipSet, code);
        }
    }
}
