/*
 * "Yes" button of the not-eligible dialog: like the "No" button, it only closes the dialog, whose
 * dismiss listener then releases the presenter.
 */
package app.onboarding2;

import android.content.DialogInterface;

public final class YesClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public YesClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
