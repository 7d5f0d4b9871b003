/*
 * Shows the found-update dialog and drives the download. Update now calls download, which sets the
 * process-wide update flag and shows a progress dialog. It then runs DefaultDownloader on a new
 * thread; progress and the final result are posted back to the main thread. On success the result
 * is reported, and either UpdateInstallDisplay takes over, keeping the flag set, or the flag is
 * cleared. On failure the flag is cleared, the failure is reported, and, unless this is a
 * background check, a retry dialog runs download again.
 */
package com.meizu.flyme.gamepolysdk.update.display;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Formatter;

import com.meizu.flyme.gamepolysdk.update.UpdateDialogHandle;
import com.meizu.flyme.gamepolysdk.update.UpdateInfo;
import com.meizu.flyme.gamepolysdk.update.component.UpdateResultListener;
import com.meizu.flyme.gamepolysdk.update.util.UpdateProcessMutexHelper;
import com.pelnovex.meizu.guopan.R;
import com.stone.myapplication.interfaces.DefaultDownloader;
import com.stone.myapplication.interfaces.DownloadListener;
import com.stone.myapplication.interfaces.UpdateCheckRequest;
import com.stone.myapplication.interfaces.UpdateFileUtils;
import com.stone.myapplication.interfaces.UpdatePreferences;

/**
 * Offers the version found: update now downloads its APK with progress, later puts it off, skip
 * version stops the periodic check from reporting it, and a check that is not a manual one from
 * showing it. A forced update offers only update now.
 */
public class UpdateDownloadDisplay extends UpdateDisplay {

    private static final int DOWNLOAD_THREADS = 2;

    private final boolean mCancelable;
    private final boolean mInstallAfterDownload;
    /**
     * A check the app ran by itself: a failed download is only reported, not offered again.
     */
    private boolean mBackgroundCheck;

    public UpdateDownloadDisplay(Context context, UpdateResultListener listener, UpdateInfo info, boolean cancelable, boolean installAfterDownload) {
        super(context, listener, info);
        mCancelable = cancelable;
        mInstallAfterDownload = installAfterDownload;
    }

    public void setBackgroundCheck(boolean backgroundCheck) {
        mBackgroundCheck = backgroundCheck;
    }

    @Override
    public UpdateDialogHandle show() {
        // show returns null and shows nothing when the version was skipped. A manual check or a
        // forced update ignores the skip. For example, with "2.0" skipped, an automatic check
        // returns null, while a manual one shows the dialog.
        if (!mManuallyCheck && !mInfo.mForceUpdate && UpdatePreferences.isVersionSkipped(mContext, mInfo.mVersionName)) {
            return null;
        }
        // The message holds the subject, then the size line, a blank line, the version title line
        // and the description.
        String message = mInfo.mSubject + "\n"
                + mContext.getString(R.string.mzuc_file_size_s, Formatter.formatFileSize(mContext, mInfo.mSize)) + "\n\n"
                + mContext.getString(R.string.mzuc_update_msg_title_s, mInfo.mVersionName) + "\n"
                + mInfo.mDesc;
        // The dialog can be cancelled only when the caller allows it and the update is not forced.
        // For example, cancelable true with a forced update gives a dialog that can't be
        // cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MzPolyDialog)
                .setTitle(mContext.getString(R.string.mzuc_found_update_s, mInfo.mVersionName))
                .setMessage(message)
                .setCancelable(mCancelable && !mInfo.mForceUpdate)
                .setPositiveButton(R.string.mzuc_update_immediately, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        // A forced update gets only the positive button, so the user can neither put it off nor
        // skip it.
        if (!mInfo.mForceUpdate) {
            builder.setNegativeButton(R.string.mzuc_warn_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyResult(UpdateResultListener.EVENT_LATER);
                }
            });
            // Skip is offered only on non-manual checks, the same ones the skip test in show
            // applies to.
            if (!mManuallyCheck) {
                builder.setNeutralButton(R.string.mzuc_skip_version, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recording the version name makes later non-manual calls to show return
                        // null for this version.
                        UpdatePreferences.skipVersion(mContext, mInfo.mVersionName);
                        notifyResult(UpdateResultListener.EVENT_SKIP);
                    }
                });
            }
        }
        builder.create().show();
        return this;
    }

    private void download() {
        // The flag is set before the dialog and thread start, so it holds for the whole download.
        UpdateProcessMutexHelper.setUpdateInProcess(true);
        final String apkPath = UpdateFileUtils.getApkFilePath(mContext, mContext.getPackageName(), mInfo.mVersionName);
        final ProgressDialog progress = new ProgressDialog(mContext, R.style.MzPolyDialog);
        progress.setTitle(mContext.getString(R.string.mzuc_downloading));
        progress.setMessage(mContext.getString(R.string.mzuc_download_progress_desc_s, Formatter.formatFileSize(mContext, 0)));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum is 100 because onProgress reports a percent, which goes straight into
        // setProgress.
        progress.setMax(100);
        // The progress dialog can't be cancelled. It stays until the result runnable dismisses it.
        progress.setCancelable(false);
        progress.show();

        final DefaultDownloader downloader = new DefaultDownloader(mContext, apkPath, DOWNLOAD_THREADS);
        downloader.addListener(new DownloadListener() {
            @Override
            public void onProgress(final int percent, final long bytes) {
                // The listener may run off the main thread, so dialog changes are posted to the
                // main handler.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgress(percent);
                        progress.setMessage(mContext.getString(R.string.mzuc_download_progress_desc_s, Formatter.formatFileSize(mContext, bytes)));
                    }
                });
            }
        });
        // download blocks until it finishes, so it runs on its own thread. Its result comes back
        // through mMainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = downloader.download(UpdateCheckRequest.toUpdateInfo(mContext.getPackageName(), mInfo));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (success) {
                            notifyResult(UpdateResultListener.EVENT_DOWNLOADED);
                            // When installing, the flag stays set; UpdateInstallDisplay sets it
                            // again and its buttons clear it.
                            if (mInstallAfterDownload) {
                                new UpdateInstallDisplay(mContext, mListener, mInfo, apkPath).show();
                            } else {
                                UpdateProcessMutexHelper.setUpdateInProcess(false);
                            }
                        } else {
                            UpdateProcessMutexHelper.setUpdateInProcess(false);
                            notifyResult(UpdateResultListener.EVENT_DOWNLOAD_FAIL);
                            // A background check only reports the failure. Otherwise the user can
                            // retry.
                            if (!mBackgroundCheck) {
                                showDownloadFail();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Retry calls download again, which starts a new progress dialog and sets the flag again.
     * Cancel only closes the dialog, since the failure was already reported.
     */
    private void showDownloadFail() {
        new AlertDialog.Builder(mContext, R.style.MzPolyDialog)
                .setTitle(R.string.mzuc_download_fail)
                .setCancelable(false)
                .setPositiveButton(R.string.mzuc_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton(R.string.mzuc_cancel, null)
                .create().show();
    }
}
