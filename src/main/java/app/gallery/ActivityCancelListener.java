/*
 * Dismisses the error dialog and finishes the activity held by the callback when the dialog is
 * cancelled, unless that activity is already finishing.
 */
package app.gallery;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

public final class ActivityCancelListener
implements DialogInterface.OnCancelListener {

    public final NewspaperView.ErrorDialogCallback owner;

    public ActivityCancelListener(NewspaperView.ErrorDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Activity activity = owner.activity;
        // When the activity is already finishing, nothing is done, so finish is not called twice.
        if (!activity.isFinishing()) {
            dialog.dismiss();
            activity.finish();
        }
    }
}
