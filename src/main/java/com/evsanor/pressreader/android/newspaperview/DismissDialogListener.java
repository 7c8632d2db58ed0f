/*
 * Dialog click handler that dismisses the dialog at most once, using a shared MutableRef holding a
 * Boolean as a one-shot flag.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.DialogInterface;

import app.core.MutableRef;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
    public final MutableRef flag;
    public final Activity activity;

    public DismissDialogListener(MutableRef flag, Activity activity)
    {
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int i = BaseRenderView.snapThreshold;
        MutableRef flag = this.flag;
        // The flag is set before the finishing check, so a click while the activity finishes still
        // uses up the single dismissal; value must be a non-null Boolean.
        if (!((Boolean) flag.value).booleanValue())
        {
            flag.value = Boolean.TRUE;
            if (!this.activity.isFinishing())
            {
                dialog.dismiss();
            }
        }
    }
}
