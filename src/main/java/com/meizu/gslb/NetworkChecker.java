package com.meizu.gslb;

import android.content.Context;

/**
 * 当前网络是否可用.
 */
public interface NetworkChecker {
    /**
     * 当前网络是否可用
     */
    boolean isNetworkUsable(Context context);
}
