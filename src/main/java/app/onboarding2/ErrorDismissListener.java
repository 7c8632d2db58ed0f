/*
 * Dismiss listener of the not-eligible dialog: however that dialog closes, the presenter's
 * subscriptions are disposed through release.
 */
package app.onboarding2;

import android.content.DialogInterface;

public final class ErrorDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public ErrorDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.release();
    }
}
