package com.meizu.statsapp.v3;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics proxy. Starting it binds USPMultiProcessService; events and attributes then go to
 * the bound ISDKInstanceInterfaces. Calls made while the binding does not hold are kept in order
 * and handed on once it does.
 */
public class UsageStatsProxy3 {

    private static UsageStatsProxy3 sInstance;

    private volatile ISDKInstanceInterfaces mSdk;

    /** Calls waiting for the binding: {event, page, fields} or {attributes}. */
    private final List<Object[]> mPending = new ArrayList<>();

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (UsageStatsProxy3.this) {
                mSdk = ISDKInstanceInterfaces.Stub.asInterface(service);
                if (mSdk == null) {
                    return;
                }
                for (Object[] call : mPending) {
                    if (call.length == 3) {
                        mSdk.onEvent((String) call[0], (String) call[1], (Map) call[2]);
                    } else {
                        mSdk.setAttributes((Map) call[0]);
                    }
                }
                mPending.clear();
            }
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            mSdk = null;
        }
    };

    /**
     * Starts statistics for the application: pkgType from the kind, pkgKey as given. No init
     * config is handed on, so the service passes null for it.
     */
    public static void init(Application application, PkgType pkgType, String pkgKey) {
        sInstance = new UsageStatsProxy3();
        Intent intent = new Intent(application, USPMultiProcessService.class);
        intent.putExtra("pkgType", pkgType.value);
        intent.putExtra("pkgKey", pkgKey);
        application.bindService(intent, sInstance.mConnection, Context.BIND_AUTO_CREATE);
    }

    public static UsageStatsProxy3 getInstance() {
        return sInstance;
    }

    /** Event with its page and fields. */
    public synchronized void onEvent(String event, String page, Map<String, String> fields) {
        ISDKInstanceInterfaces sdk = mSdk;
        if (sdk != null) {
            sdk.onEvent(event, page, fields);
        } else {
            mPending.add(new Object[]{event, page, fields});
        }
    }

    /** Event with its page and a single value. */
    public void onEvent(String event, String page, String value) {
        Map<String, String> fields = new HashMap<>();
        fields.put("value", value);
        onEvent(event, page, fields);
    }

    public synchronized void setAttributes(Map<String, String> attributes) {
        ISDKInstanceInterfaces sdk = mSdk;
        if (sdk != null) {
            sdk.setAttributes(attributes);
        } else {
            mPending.add(new Object[]{attributes});
        }
    }
}
