/*
 * Checked exception for cache status errors, pairing a message with an integer code exposed by
 * getCode.
 */
package com.stone.myapplication.interfaces;

/**
 * 缓存状态异常
 */


public class CacheStatusException extends Exception {
    private int code=0;

    public CacheStatusException(int code,String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
