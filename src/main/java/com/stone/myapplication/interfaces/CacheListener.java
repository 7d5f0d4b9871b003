package com.stone.myapplication.interfaces;

import android.util.Pair;

import java.util.List;

/**
 * 缓存监听器，用来监听缓存数据变化
 */
public interface CacheListener {

    boolean setEnabled(boolean enabled);


    /**
     * 重置缓存项
     */
    void reset();

    /**
     * 设置缓存配置
     *
     * @param options 缓存配置项
     */
    void configure(CacheOptions options);

    /**
     * 设置 缓存名称
     */
    void setName(String name);

    /**
     * 批量添加缓存项
     * @param entries 缓存项
     */
    void putAll(List<Pair<String, String>> entries);
}
