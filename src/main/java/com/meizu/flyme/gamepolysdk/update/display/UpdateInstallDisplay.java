/*
 * Shown after a download. It sets the update flag while the dialog is open. Install now opens the
 * APK at mApkPath with ACTION_VIEW and the package-archive type, clears the flag and reports
 * EVENT_INSTALL. Install later clears the flag and reports EVENT_INSTALL_LATER. The dialog can't
 * be cancelled, so one of these buttons ends it; a forced update has only the first.
 */
package com.meizu.flyme.gamepolysdk.update.display;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meizu.flyme.gamepolysdk.update.UpdateDialogHandle;
import com.meizu.flyme.gamepolysdk.update.UpdateInfo;
import com.meizu.flyme.gamepolysdk.update.component.UpdateResultListener;
import com.meizu.flyme.gamepolysdk.update.util.UpdateProcessMutexHelper;
import com.pelnovex.meizu.guopan.R;

import java.io.File;

/**
 * Offers the downloaded APK to the system installer; a forced update can't be put off.
 */
public class UpdateInstallDisplay extends UpdateDisplay {

    private final String mApkPath;

    public UpdateInstallDisplay(Context context, UpdateResultListener listener, UpdateInfo info, String apkPath) {
        super(context, listener, info);
        mApkPath = apkPath;
    }

    @Override
    public UpdateDialogHandle show() {
        // The flag is set as the dialog appears, so it also covers a display shown without a
        // download before it.
        UpdateProcessMutexHelper.setUpdateInProcess(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MzPolyDialog)
                .setTitle(mContext.getString(R.string.mzuc_download_finish_s, mInfo.mVersionName))
                .setMessage(R.string.mzuc_download_finish_install)
                .setCancelable(false)
                .setPositiveButton(R.string.mzuc_install_immediately, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(mApkPath)), "application/vnd.android.package-archive");
                        // NEW_TASK is needed because mContext may not be an Activity, and starting
                        // an activity from a non-Activity context requires that flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        UpdateProcessMutexHelper.setUpdateInProcess(false);
                        notifyResult(UpdateResultListener.EVENT_INSTALL);
                    }
                });
        if (!mInfo.mForceUpdate) {
            builder.setNegativeButton(R.string.mzuc_install_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UpdateProcessMutexHelper.setUpdateInProcess(false);
                    notifyResult(UpdateResultListener.EVENT_INSTALL_LATER);
                }
            });
        }
        builder.create().show();
        return this;
    }
}
