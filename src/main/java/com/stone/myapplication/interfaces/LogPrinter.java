package com.stone.myapplication.interfaces;

/**
 * Where {@link GslbLogger} puts its lines.
 */
public interface LogPrinter {

    void print(String level, String tag, String msg);
}
