package com.stone.myapplication.interfaces;

/**
 * Marker type with no methods, the context passed to EventHandler.handle.
 */
public interface UpdateContext {
}
