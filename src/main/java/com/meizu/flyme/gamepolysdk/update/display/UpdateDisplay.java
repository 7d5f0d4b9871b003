/*
 * Base of the update dialogs. It keeps the context, listener and UpdateInfo given at construction.
 * Subclasses build their dialog in show() and report each user choice through notifyResult, which
 * passes the event together with mInfo.
 */
package com.meizu.flyme.gamepolysdk.update.display;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meizu.flyme.gamepolysdk.update.UpdateDialogHandle;
import com.meizu.flyme.gamepolysdk.update.UpdateInfo;
import com.meizu.flyme.gamepolysdk.update.component.UpdateResultListener;

/**
 * A dialog of the update component. Its handle is the display itself.
 */
public abstract class UpdateDisplay implements UpdateDialogHandle {

    protected final Context mContext;
    protected final UpdateResultListener mListener;
    protected final UpdateInfo mInfo;
    /**
     * Bound to the main looper when the display is built. Subclasses post dialog updates through
     * it from background threads.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A check the user asked for: no skip version is offered.
     */
    protected boolean mManuallyCheck;

    public UpdateDisplay(Context context, UpdateResultListener listener, UpdateInfo info) {
        mContext = context;
        mListener = listener;
        mInfo = info;
    }

    public void setManuallyCheck(boolean manuallyCheck) {
        mManuallyCheck = manuallyCheck;
    }

    public abstract UpdateDialogHandle show();

    /**
     * With a null listener, events are dropped silently.
     */
    protected void notifyResult(int event) {
        if (mListener != null) {
            mListener.onUpdateResult(event, mInfo);
        }
    }
}
