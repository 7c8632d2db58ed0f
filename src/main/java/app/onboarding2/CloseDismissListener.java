/*
 * Dialog dismiss listener that disposes every subscription the trial presenter holds, through its
 * release method, however the dialog closes.
 */
package app.onboarding2;

import android.content.DialogInterface;

/**
 * Releases the presenter when the dialog is dismissed.
 */
public final class CloseDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public CloseDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.release();
    }
}
