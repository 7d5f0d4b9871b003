/*
 * Checked exception that holds a message and an integer code kept in a private field.
 */
package com.stone.myapplication.interfaces;

/**
 * 缓存异常-携带异常码
 */


public class CodedCacheException extends Exception {
    private int code;

    public CodedCacheException(int code,String message) {
        super(message);
        this.code = code;
    }
}
