/*
 * Provides helpers that other tests use to bind USPMultiProcessService under Robolectric and read
 * the events its plugin receives, and checks that the binder drops calls made before the plugin
 * loads and forwards later ones. The service loads its plugin on a loader thread and publishes it
 * in the sdkProxy field; awaitPlugin polls that field and reads the plugin from the proxy's
 * mPlugin, so it can only run after the service exists. events formats each plugin event with
 * sorted fields, so tests can compare whole strings.
 */
package com.meizu.statsapp.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;
import com.stone.myapplication.interfaces.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class USPMultiProcessServiceTest {

    /** Creates the service and hands its binder to the app's bindings, as the system would. */
    public static USPMultiProcessService bind(Application app) {
        Intent intent = new Intent(app, USPMultiProcessService.class);
        USPMultiProcessService service = Robolectric.buildService(USPMultiProcessService.class, intent).create().get();
        // Registers this binder for the intent, so a later bindService from the app connects to
        // this service instance; Robolectric delivers the connection when the main looper runs.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** The plugin's events, each as "name page {fields}". */
    public static List<String> events(SDKInstanceImpl plugin) {
        List<String> events = new ArrayList<>();
        for (SDKInstanceImpl.Event event : plugin.getEvents()) {
            // The TreeMap sorts fields by key, so fields b and a always print as {a=..., b=...}
            // whatever map the plugin kept.
            events.add(event.name + " " + event.page + " " + new TreeMap<>(event.fields));
        }
        return events;
    }

    /** Runs the main looper until the plugin holds an event that starts with the text, and returns it. */
    public static String awaitEvent(SDKInstanceImpl plugin, String start) throws InterruptedException {
        // Each round first idles the main looper so queued calls reach the plugin, then returns
        // the first event in arrival order that starts with the text; after 10 s it fails, listing
        // the events held.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            for (String event : events(plugin)) {
                if (event.startsWith(start)) {
                    return event;
                }
            }
            assertTrue("no event " + start + " in " + events(plugin), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for the service's loader thread to publish the plugin, and returns the plugin. */
    public static SDKInstanceImpl awaitPlugin(USPMultiProcessService service) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Reads the private field by reflection every 10 ms, failing after 10 s.
        while (ReflectionHelpers.getField(service, "sdkProxy") == null) {
            assertTrue("plugin not loaded", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service, "sdkProxy"), "mPlugin");
    }

    @Test
    public void binderDropsCallsUntilThePluginLoadsThenForwardsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USPMultiProcessService.class);
        USPMultiProcessService service = Robolectric.buildService(USPMultiProcessService.class, intent).create().get();
        ISDKInstanceInterfaces sdk;
        // While the test holds the plugin manager, the loader thread cannot register the plugin.
        synchronized (PluginManager.getInstance()) {
            sdk = ISDKInstanceInterfaces.Stub.asInterface(service.onBind(intent));
            sdk.onEvent("early", "page", Collections.singletonMap("k", "v"));
        }
        // Leaving the block lets loading finish.
        SDKInstanceImpl plugin = awaitPlugin(service);
        sdk.onEventRealtimeLib("late", "page", Collections.singletonMap("k", "v"), "lib");

        List<SDKInstanceImpl.Event> events = plugin.getEvents();
        // Only the late event arrived: the early one was dropped, not queued.
        assertEquals(1, events.size());
        SDKInstanceImpl.Event event = events.get(0);
        // onEventRealtimeLib passes the lib name through and marks the event realtime.
        assertEquals("late page {k=v} lib realtime=true",
                event.name + " " + event.page + " " + event.fields + " " + event.lib + " realtime=" + event.realtime);
        // The version query is answered with the plugin's SDK_VERSION.
        assertEquals(SDKInstanceImpl.SDK_VERSION, sdk.getSdkVersion());
    }
}
