/*
 * Package-private logging helper that forwards info, debug and error messages to AppLog under the
 * shared Storage tag.
 */
package com.stone.myapplication.interfaces;

 class StorageLog {

     static String TAG = "Storage";

     public static void info(String info){
         AppLog.info(TAG,info);
     }

     public static void debug(String info){
         AppLog.d(TAG,info);
     }

     public static void error(String info,Throwable e){
         AppLog.error(TAG,info,e);
     }
}
