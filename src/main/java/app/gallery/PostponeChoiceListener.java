/*
 * Replaces the storage item action dialog with a single-choice dialog of postpone-sleep options in
 * which the saved option is preselected.
 */
package app.gallery;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;
import app.menu.StorageItem;
import app.di.AppComponent3;
import app.logging.Dialog2;

public final class PostponeChoiceListener
implements StorageItem.ActionDialogListener {

    public final SleepAwareActivity activity;
    public final Dialog2 dialog;

    public PostponeChoiceListener(SleepAwareActivity activity, Dialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * which is ignored, so any selected action opens the same dialog.
     */
    @Override
    public void onActionSelected(int which) {
        SleepAwareActivity activity = this.activity;
        activity.getClass();

        dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        // The labels and the checked index both come from user settings. Picking an item goes to
        // PostponeSleepListener, and Cancel only dismisses the dialog.
        builder.setSingleChoiceItems(AppComponent3.current().getUserSettings().getPostponeSleepLabels(),
                AppComponent3.current().getUserSettings().getPostponeSleepIndex(),
                new PostponeSleepListener(activity));
        builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener());
        builder.create().show();
    }
}
