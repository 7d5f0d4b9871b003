/*
 * Wraps the plugin's SDK object and forwards each call to PluginManager.invoke by method name and
 * argument values. The PluginManager singleton does the lookup and the call. Getters cast or test
 * whatever invoke returns. The only state is the plugin reference, which is fixed at construction.
 */
package com.meizu.statsapp.v3;

import com.stone.myapplication.interfaces.PluginManager;

import java.util.Map;

/**
 * Calls the loaded plugin's SDK instance by method name, through the methods that PluginManager
 * registered for its class (the plugin lives in its own class loader).
 */
public class SdkProxy {

    private final Object mPlugin;

    public SdkProxy(Object plugin) {
        mPlugin = plugin;
    }

    /**
     * Arguments travel in an Object array, so the longs, int and booleans passed by the callers
     * below arrive boxed as Long, Integer and Boolean.
     */
    private Object call(String method, Object... args) {
        return PluginManager.getInstance().invoke(mPlugin, method, args);
    }

    public void onEvent(String event, String page, Map params) {
        call("onEvent", event, page, params);
    }

    public void onEventRealtime(String event, String page, Map params) {
        call("onEventRealtime", event, page, params);
    }

    public void onEventLib(String event, String page, Map params, String libName) {
        call("onEventLib", event, page, params, libName);
    }

    public void onEventRealtimeLib(String event, String page, Map params, String libName) {
        call("onEventRealtimeLib", event, page, params, libName);
    }

    public void onLog(String log, Map params) {
        call("onLog", log, params);
    }

    public void onLogRealtime(String log, Map params) {
        call("onLogRealtime", log, params);
    }

    public void onBackgroundUse(long duration, long lastevent, long atTime) {
        call("onBackgroundUse", duration, lastevent, atTime);
    }

    public void onPageStart(String url) {
        call("onPageStart", url);
    }

    public void onPageStop(String url) {
        call("onPageStop", url);
    }

    public void setSource(String source) {
        call("setSource", source);
    }

    /**
     * A null result passes through the cast as null; a result that is not a String throws
     * ClassCastException here.
     */
    public String getSource() {
        return (String) call("getSource");
    }

    public void setActive(boolean active) {
        call("setActive", active);
    }

    public void setDebug(boolean debug) {
        call("setDebug", debug);
    }

    /**
     * Boolean.TRUE.equals turns a null or non-Boolean result into false instead of a
     * NullPointerException from unboxing.
     */
    public boolean isActive() {
        return Boolean.TRUE.equals(call("isActive"));
    }

    public boolean isDebug() {
        return Boolean.TRUE.equals(call("isDebug"));
    }

    public void setAttributes(Map attributes) {
        call("setAttributes", attributes);
    }

    public void setBulkLimit(int limit) {
        call("setBulkLimit", limit);
    }

    /**
     * Same cast rule as getSource: null passes, any other non-String throws.
     */
    public String getSessionId() {
        return (String) call("getSessionId");
    }

    public String getUMID() {
        return (String) call("getUMID");
    }

    public String getFlymeUID() {
        return (String) call("getFlymeUID");
    }

    public void onForeground() {
        call("onForeground");
    }

    public void onBackground() {
        call("onBackground");
    }
}
