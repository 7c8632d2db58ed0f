/*
 * "No" button of the not-eligible dialog: it closes the dialog, and that dialog's dismiss listener
 * then releases the presenter.
 */
package app.onboarding2;

import android.content.DialogInterface;

public final class NoClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public NoClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
