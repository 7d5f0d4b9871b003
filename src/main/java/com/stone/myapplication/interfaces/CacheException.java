/*
 * Checked exception that pairs a message with an integer code, which callers read back through
 * getCode.
 */
package com.stone.myapplication.interfaces;

/**
 * 用来封装缓存异常的异常信息
 *
 */
public class CacheException extends Exception {
    private int code = 0;

    public CacheException(int code,String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
