package com.meizu.flyme.gamepolysdk.update.util;

/**
 * Set by the displays while a download or an install runs, so that no second update is shown.
 */
public class UpdateProcessMutexHelper {

    private static volatile boolean sUpdateInProcess;

    public static boolean isUpdateInProcess() {
        return sUpdateInProcess;
    }

    public static void setUpdateInProcess(boolean inProcess) {
        sUpdateInProcess = inProcess;
    }
}
