/*
 * Dismiss listener of the unlimited-access dialog: whether the user taps start exploring or backs
 * out, the presenter's subscriptions are disposed.
 */
package app.onboarding2;

import android.content.DialogInterface;

/**
 * Releases the presenter when the dialog is dismissed.
 */
public final class UnlimitedDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public UnlimitedDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.release();
    }
}
