package com.stone.myapplication.interfaces;

/**
 * Marker type with no methods, passed to EventHandler.handle.
 */
public interface UpdateEvent {
}
