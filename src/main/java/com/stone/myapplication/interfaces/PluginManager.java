/*
 * Keeps a reflective method table per plugin class and calls plugin methods by name. register
 * scans a class's public methods, inherited ones included, into a map keyed by name. invoke looks
 * up the method under the plugin's exact runtime class, so a class must be registered first. A
 * subclass of a registered class is not found. Register and lookup share one map and synchronize
 * on the singleton, while the call itself runs unlocked.
 */
package com.stone.myapplication.interfaces;

import com.meizu.statsapp.v3.utils.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the public methods of registered plugin classes by name and calls them on plugin
 * instances.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private static final PluginManager sInstance = new PluginManager();

    private final Map<Class<?>, Map<String, Method>> mMethods = new HashMap<>();

    public static PluginManager getInstance() {
        return sInstance;
    }

    public synchronized void register(Class<?> clazz) {
        Map<String, Method> methods = new HashMap<>();
        // Overloads share a name, so only one method per name is kept: the last one getMethods
        // returns. Registering a class again replaces its whole map.
        for (Method method : clazz.getMethods()) {
            methods.put(method.getName(), method);
        }
        mMethods.put(clazz, methods);
    }

    private synchronized Method getMethod(Class<?> clazz, String name) {
        Map<String, Method> methods = mMethods.get(clazz);
        return methods == null ? null : methods.get(name);
    }

    /** Calls the named method on the plugin; null when it is not registered or fails. */
    public Object invoke(Object plugin, String name, Object... args) {
        // A null plugin throws NullPointerException here, before any lookup.
        Method method = getMethod(plugin.getClass(), name);
        if (method == null) {
            Logger.e(TAG, "no method " + name + " in " + plugin.getClass().getName());
            return null;
        }
        try {
            // Arguments are passed unchanged. A wrong count or type throws
            // IllegalArgumentException, which is not caught here and reaches the caller.
            return method.invoke(plugin, args);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "invoke " + name + ": " + e);
        } catch (InvocationTargetException e) {
            // Logs the exception the plugin method itself threw, not the reflective wrapper.
            Logger.e(TAG, "invoke " + name + ": " + e.getTargetException());
        }
        return null;
    }
}
