/*
 * When the progress dialog is cancelled, clears the thread view's reference to it, so
 * ViewUpdater's null check builds a fresh dialog on its next run.
 */
package app.comments3;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class ThreadCancelListener implements DialogInterface.OnCancelListener {

    public final BaseCommentsThreadView threadView;

    public ThreadCancelListener(BaseCommentsThreadView baseCommentsThreadView) {
        this.threadView = baseCommentsThreadView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.threadView.progressDialog = null;
    }
}
