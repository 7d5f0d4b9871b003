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

    private HttpRequestClient executor = new HttpRequestClient();
    private GslbManager manager;
    private Map<String, IpSet> map;
    private final String TAG = "GslbWrapper";



    public GslbWrapper(Application application) {
        manager = new GslbManager(application, executor, null);
        map = new HashMap<>();
    }

    public String convert(String url) {
        String str = url;
        IpSet pkg = manager.resolve(str, null);
        if (pkg != null) {
            String ip = pkg.selectIp();
            if (!TextUtils.isEmpty(ip)) {
                map.put(ip, pkg);
                str = ip;
            }
        }
        return str;
    }

    public void onResponse(String ip, int code) {
        Logger.d(TAG, "onResponse, ip: " + ip + ", code: " + code);
        IpSet pkg = map.get(ip);
        if (pkg != null) {
            manager.reportResult(pkg, code);
        }
    }
}
