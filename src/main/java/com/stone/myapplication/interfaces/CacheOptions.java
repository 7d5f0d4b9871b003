package com.stone.myapplication.interfaces;

/**
 * Settings handed to {@link CacheListener#configure}.
 */
public class CacheOptions {
}
