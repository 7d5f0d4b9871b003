/*
 * Decides how to present an available update. It records the check time, then refuses to show
 * anything while another update is already in process. Otherwise it shows an install prompt if a
 * valid APK for the target version name is already on disk, or a download prompt if not. It
 * returns the handle from the chosen display's show(), or null when nothing is shown.
 */
package com.meizu.flyme.gamepolysdk.update;

import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.gamepolysdk.update.component.UpdateResultListener;
import com.meizu.flyme.gamepolysdk.update.display.UpdateDisplay;
import com.meizu.flyme.gamepolysdk.update.display.UpdateDownloadDisplay;
import com.meizu.flyme.gamepolysdk.update.display.UpdateInstallDisplay;
import com.meizu.flyme.gamepolysdk.update.util.Loger;
import com.meizu.flyme.gamepolysdk.update.util.UpdateProcessMutexHelper;
import com.meizu.flyme.gamepolysdk.update.util.Utility;
import com.stone.myapplication.interfaces.UpdateCheckStore;
import com.stone.myapplication.interfaces.UpdateFileUtils;

public class UpdateDisplayHelper {

    /**
     * Activity entry point, with both the manual-check and background-check flags off.
     */
    public static final UpdateDialogHandle showUpdateForActivity(Activity activity, UpdateResultListener updateResultListener, UpdateInfo info) {
        return showUpdate(activity, updateResultListener, info, false, false);
    }

    public static final UpdateDialogHandle showUpdate(Context context, final UpdateResultListener updateResultListener, final UpdateInfo info, boolean isManuallyCheck, boolean isBackgroundCheck) {
        if (info != null && info.mExistsUpdate) {
            // The check time is recorded whenever an update exists, even if the in-process check
            // below then skips the display.
            UpdateCheckStore.recordCheckTime(context);

            if (UpdateProcessMutexHelper.isUpdateInProcess()) {
                Loger.e("request display while update in process, skip!");
                return null;
            }

            // The expected APK location depends on this app's package name and the update's
            // version name.
            final String apkPath = UpdateFileUtils.getApkFilePath(context, context.getPackageName(), info.mVersionName);
            final UpdateDisplay display;
            // 文件已存在，提示安装
            if (Utility.isPackageValid(context, apkPath)) {
                // A null listener is passed here, unlike the download branch, so the caller's
                // updateResultListener is not handed to the install display.
                display = new UpdateInstallDisplay(context, null, info, apkPath);
            } else {
                // 文件不存在，提示下载
                final UpdateDownloadDisplay updateDownloadDisplay = new UpdateDownloadDisplay(context, updateResultListener, info, false, true);
                updateDownloadDisplay.setBackgroundCheck(isBackgroundCheck);

                display = updateDownloadDisplay;
            }

            display.setManuallyCheck(isManuallyCheck);
            return display.show();
        }

        Loger.e("request display while no update!");

        return null;
    }
}
