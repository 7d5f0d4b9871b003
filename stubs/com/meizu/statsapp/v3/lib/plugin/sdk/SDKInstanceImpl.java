/*
 * Stand-in for the statistics plugin's SDK instance, which the real SDK loads from its own
 * plugin package and which sends the events to the statistics servers. This one keeps what it
 * is told (its start values, events with their page and fields, logs, pages, background use,
 * attributes, source, flags, bulk limit) and answers its getters from that; nothing leaves the
 * process.
 */
package com.meizu.statsapp.v3.lib.plugin.sdk;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SDKInstanceImpl {

    public static final String SDK_VERSION = "1.0.0-standin";

    /** One event or log as the plugin was told it. */
    public static class Event {
        public final String name;
        public final String page;
        public final Map fields;
        public final String lib;
        public final boolean realtime;

        Event(String name, String page, Map fields, String lib, boolean realtime) {
            this.name = name;
            this.page = page;
            this.fields = fields;
            this.lib = lib;
            this.realtime = realtime;
        }
    }

    private final Context mContext;
    public final int pkgType;
    public final String pkgKey;
    public final String initConfig;
    public final String sdkVersion;
    private final String mSessionId = UUID.randomUUID().toString();
    private final List<Event> mEvents = new ArrayList<>();
    private Map mAttributes;
    private String mSource;
    private boolean mActive;
    private boolean mDebug;
    public volatile int bulkLimit;
    public volatile boolean foreground;

    public SDKInstanceImpl(Context context, int pkgType, String pkgKey, String initConfig, String sdkVersion) {
        mContext = context;
        this.pkgType = pkgType;
        this.pkgKey = pkgKey;
        this.initConfig = initConfig;
        this.sdkVersion = sdkVersion;
    }

    private synchronized void add(String name, String page, Map fields, String lib, boolean realtime) {
        mEvents.add(new Event(name, page, fields, lib, realtime));
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public void onEvent(String event, String page, Map params) {
        add(event, page, params, null, false);
    }

    public void onEventRealtime(String event, String page, Map params) {
        add(event, page, params, null, true);
    }

    public void onEventLib(String event, String page, Map params, String libName) {
        add(event, page, params, libName, false);
    }

    public void onEventRealtimeLib(String event, String page, Map params, String libName) {
        add(event, page, params, libName, true);
    }

    public void onLog(String log, Map params) {
        add(log, null, params, null, false);
    }

    public void onLogRealtime(String log, Map params) {
        add(log, null, params, null, true);
    }

    public void onBackgroundUse(long duration, long lastevent, long atTime) {
        Map<String, Long> fields = new HashMap<>();
        fields.put("duration", duration);
        fields.put("lastevent", lastevent);
        fields.put("atTime", atTime);
        add("background_use", null, fields, null, false);
    }

    public void onPageStart(String url) {
        add("page_start", url, null, null, false);
    }

    public void onPageStop(String url) {
        add("page_stop", url, null, null, false);
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public synchronized void setAttributes(Map attributes) {
        mAttributes = attributes;
    }

    public synchronized Map getAttributes() {
        return mAttributes;
    }

    public void setBulkLimit(int limit) {
        bulkLimit = limit;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getUMID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** No Flyme account signs in on this stand-in. */
    public String getFlymeUID() {
        return null;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }
}
