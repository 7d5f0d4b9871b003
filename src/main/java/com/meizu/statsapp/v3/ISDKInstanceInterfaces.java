/*
 * Declares the calls a client makes on the statistics SDK instance, plus a Binder Stub that
 * registers itself under a fixed descriptor. A client turns the IBinder it receives into this
 * interface through Stub.asInterface, which only looks up a local interface. Callers such as
 * UsageStatsProxy3 treat a null result as "not bound".
 */
package com.meizu.statsapp.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

/**
 * Calls on the statistics SDK instance that USPMultiProcessService hosts. The service runs in the
 * binding app's process, so the Stub is handed over as the local interface.
 */
public interface ISDKInstanceInterfaces extends IInterface {

    void onEvent(String event, String page, Map params);

    void onEventRealtime(String event, String page, Map params);

    void onEventLib(String event, String page, Map params, String libName);

    void onEventRealtimeLib(String event, String page, Map params, String libName);

    void onLog(String log, Map params);

    void onLogRealtime(String log, Map params);

    void onBackgroundUse(long duration, long lastevent, long atTime);

    void onPageStart(String url);

    void onPageStop(String url);

    void setSource(String source);

    String getSource();

    void setActive(boolean active);

    void setDebug(boolean debug);

    boolean isActive();

    boolean isDebug();

    void setAttributes(Map attributes);

    void setBulkLimit(int limit);

    String getSessionId();

    String getUMID();

    String getFlymeUID();

    void onForeground();

    void onBackground();

    String getSdkVersion();

    void checkPluginUpdate();

    abstract class Stub extends Binder implements ISDKInstanceInterfaces {

        private static final String DESCRIPTOR = "com.meizu.statsapp.v3.ISDKInstanceInterfaces";

        /**
         * Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface hand back
         * this same object.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. The result is also null when the binder has no local interface
         * attached under DESCRIPTOR, for example a binder from another process.
         */
        public static ISDKInstanceInterfaces asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (ISDKInstanceInterfaces) obj.queryLocalInterface(DESCRIPTOR);
        }

        /**
         * The Stub is itself the Binder, so it returns itself.
         */
        @Override public IBinder asBinder() {
            return this;
        }
    }
}
