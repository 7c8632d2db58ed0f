/*
 * Completion action that closes both the presenter's popup and the given progress dialog once the
 * background request finishes.
 */
package app.article3;

import android.app.Dialog;
import android.app.ProgressDialog;

public final class DismissDialogsTask implements io.reactivex.functions.Action {
    public final SmartPopupWindow presenter;
    public final Dialog dialog;

    public DismissDialogsTask(SmartPopupWindow presenter, ProgressDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override public final void run() {
        presenter.dismiss();
        dialog.dismiss();
    }
}
