/*
 * Cancel button of the trial confirmation dialog: it disposes the presenter's subscriptions first
 * and then closes the dialog, because that dialog has no dismiss listener to do the release.
 */
package app.onboarding2;

import android.content.DialogInterface;

/**
 * Releases the presenter and dismisses the dialog.
 */
public final class ReleaseClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public ReleaseClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.release();
        dialog.dismiss();
    }
}
