/*
 * Callback given a URL and string parameters; GslbManager hands it to DomainResolver and
 * ServiceRequestReport.
 */
package com.meizu.gslb;

import java.util.Map;

/**
 * Gslb监控
 */
public interface ResultCallback {

    void onResolved(String url, Map<String, String> params);
}
