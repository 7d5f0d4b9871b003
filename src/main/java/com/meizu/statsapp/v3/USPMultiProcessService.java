/*
 * Hands bound clients a statistics binder at once while the real SDK instance loads on a
 * background thread. The first onBind reads the package type, key and init config from the intent.
 * It then starts a single-thread executor that loads the plugin, builds the implementation class
 * by reflection and wraps it in an SdkProxy. SdkInstanceBinder forwards each remote call to that
 * proxy. Until the proxy is set, or if loading failed, void calls are dropped and getters return
 * null or false. onDestroy shuts the executor down.
 */
package com.meizu.statsapp.v3;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.meizu.statsapp.v3.utils.log.Logger;
import com.stone.myapplication.interfaces.PluginLoader;
import com.stone.myapplication.interfaces.PluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class USPMultiProcessService extends Service {

    private String tag = USPMultiProcessService.class.getSimpleName();

    /**
     * Once set, marks that onBind has already started the load, so the load runs at most once per
     * service instance.
     */
    private IInterface binder;

    /**
     * Volatile because it is written on the executor thread and read on binder threads. It is
     * assigned before load() runs, earlier than sdkProxy.
     */
    private volatile PluginLoader pluginLoader;

    /**
     * Stays null until reflective construction succeeds. Every binder method checks it, so a
     * failed load leaves the service answering with defaults.
     */
    private volatile SdkProxy sdkProxy;

    /**
     * Created on the first bind only; stays null if the service is never bound.
     */
    private ScheduledExecutorService executor;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(tag, "onBind intent: " + intent);

        // Stays null unless this call creates the binder, so a later onBind that finds the field
        // already set returns null.
        IBinder binder = null;
        // Locks on the service so two concurrent binds cannot both start a load.
        synchronized (this) {
            if (this.binder == null) {
                // Missing extras give pkgType 0 and null strings, which are passed unchanged to
                // the implementation constructor.
                final int pkgType = intent.getIntExtra("pkgType", 0);
                final String pkgKey = intent.getStringExtra("pkgKey");
                final String initConfig = intent.getStringExtra("initconfig");

                executor = Executors.newSingleThreadScheduledExecutor();
                // The load runs off the calling thread, so onBind returns before the SDK is ready
                // and calls made in between are not forwarded.
                executor.execute(new Runnable() {
                    @Override public void run() {
                        long start = System.currentTimeMillis();
                        Logger.d(tag, "##### sdkInstanceImpl 1, " + (System.currentTimeMillis() - start));

                        // The loader is published to the field before load() so getSdkVersion can
                        // use it while sdkProxy is still null.
                        pluginLoader = new PluginLoader(USPMultiProcessService.this);
                        pluginLoader.load();
                        try {
                            // The class comes from the plugin's class loader, not this service's.
                            // Its five-argument constructor (context, type, key, config, plugin
                            // SDK version) may be non-public, hence setAccessible.
                            Class<?> sdkInstanceImplClazz =
                                    pluginLoader.getClassLoader().loadClass("com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl");
                            Constructor<?> constructor = sdkInstanceImplClazz.getDeclaredConstructor(Context.class, int.class, String.class, String.class, String.class);
                            constructor.setAccessible(true);
                            Object instance = constructor.newInstance(USPMultiProcessService.this, pkgType, pkgKey, initConfig, pluginLoader.getSdkVersion());
                            PluginManager.getInstance().register(instance.getClass());
                            // The proxy is assigned last, so binder calls see either no proxy or
                            // one wrapping a fully constructed instance.
                            sdkProxy = new SdkProxy(instance);
                            Logger.d(tag, "##### sdkInstanceImpl 2, " + (System.currentTimeMillis() - start));
                        } catch (ClassNotFoundException e) {
                            // Each reflective failure is only printed; sdkProxy stays null and all
                            // binder calls keep returning defaults.
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Created after the task is queued and regardless of its outcome, so clients get a
                // binder even if loading later fails.
                this.binder = new SdkInstanceBinder();
                binder = this.binder.asBinder();
                Logger.d(tag, "onBind return binder: " + binder);
            }
        }

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(tag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(tag, "onStartCommand intent: " + intent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(tag, "onDestroy");
        // shutdown lets an already queued load finish but accepts no new tasks.
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Remote stub that guards every forwarded call with a null check on sdkProxy, so it can be
     * used before or without a loaded SDK.
     */
    class SdkInstanceBinder extends ISDKInstanceInterfaces.Stub {

        @Override public void onEvent(String event, String page, Map params) {
            if (sdkProxy != null) {
                sdkProxy.onEvent(event, page, params);
            }
        }

        @Override public void onEventRealtime(String event, String page, Map params) {
            if (sdkProxy != null) {
                sdkProxy.onEventRealtime(event, page, params);
            }
        }

        @Override public void onEventLib(String event, String page, Map params, String libName) {
            if (sdkProxy != null) {
                sdkProxy.onEventLib(event, page, params, libName);
            }
        }

        @Override public void onEventRealtimeLib(String event, String page, Map params, String libName) {
            if (sdkProxy != null) {
                sdkProxy.onEventRealtimeLib(event, page, params, libName);
            }
        }

        @Override public void onLog(String log, Map params) {
            if (sdkProxy != null) {
                sdkProxy.onLog(log, params);
            }
        }

        @Override public void onLogRealtime(String log, Map params) {
            if (sdkProxy != null) {
                sdkProxy.onLogRealtime(log, params);
            }
        }

        @Override public void onBackgroundUse(long duration, long lastevent, long atTime) {
            if (sdkProxy != null) {
                sdkProxy.onBackgroundUse(duration, lastevent, atTime);
            }
        }

        @Override public void onPageStart(String url) {
            if (sdkProxy != null) {
                sdkProxy.onPageStart(url);
            }
        }

        @Override public void onPageStop(String url) {
            if (sdkProxy != null) {
                sdkProxy.onPageStop(url);
            }
        }

        @Override public void setSource(String source) {
            if (sdkProxy != null) {
                sdkProxy.setSource(source);
            }
        }

        /**
         * Returns null until the SDK has loaded.
         */
        @Override public String getSource() {
            String ret = null;
            if (sdkProxy != null) {
                ret = sdkProxy.getSource();
            }
            return ret;
        }

        @Override public void setActive(boolean active) {
            if (sdkProxy != null) {
                sdkProxy.setActive(active);
            }
        }

        @Override public void setDebug(boolean debug) {
            if (sdkProxy != null) {
                sdkProxy.setDebug(debug);
            }
        }

        @Override public boolean isActive() {
            boolean ret = false;
            if (sdkProxy != null) {
                ret = sdkProxy.isActive();
            }
            return ret;
        }

        @Override public boolean isDebug() {
            boolean ret = false;
            if (sdkProxy != null) {
                ret = sdkProxy.isDebug();
            }
            return ret;
        }

        @Override public void setAttributes(Map attributes) {
            if (sdkProxy != null) {
                sdkProxy.setAttributes(attributes);
            }
        }

        @Override public void setBulkLimit(int limit) {
            if (sdkProxy != null) {
                sdkProxy.setBulkLimit(limit);
            }
        }

        @Override public String getSessionId() {
            String ret = null;
            if (sdkProxy != null) {
                ret = sdkProxy.getSessionId();
            }
            return ret;
        }

        @Override public String getUMID() {
            String ret = null;
            if (sdkProxy != null) {
                ret = sdkProxy.getUMID();
            }
            return ret;
        }

        @Override public String getFlymeUID() {
            String ret = null;
            if (sdkProxy != null) {
                ret = sdkProxy.getFlymeUID();
            }
            return ret;
        }

        @Override public void onForeground() {
            if (sdkProxy != null) {
                sdkProxy.onForeground();
            }
        }

        @Override public void onBackground() {
            if (sdkProxy != null) {
                sdkProxy.onBackground();
            }
        }

        /**
         * Reads the plugin loader instead of the proxy, so this can answer before sdkProxy is set.
         */
        @Override public String getSdkVersion() {
            String ret = null;
            if (pluginLoader != null) {
                ret = pluginLoader.getSdkVersion();
            }
            return ret;
        }

        @Override public void checkPluginUpdate() {
            if (pluginLoader != null) {
            }
        }
    }
}
