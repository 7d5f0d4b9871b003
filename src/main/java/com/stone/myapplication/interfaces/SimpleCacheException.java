/*
 * Checked exception for cache errors that carry only a message and no code.
 */
package com.stone.myapplication.interfaces;

/**
 * 缓存异常-没有携带异常码
 *
 */
public class SimpleCacheException extends Exception {

    public SimpleCacheException(String message) {
        super(message);
    }
}
