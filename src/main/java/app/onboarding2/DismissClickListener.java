/*
 * Button listener that only closes the dialog. On the unlimited-access dialog, closing fires that
 * dialog's dismiss listener, which then releases the presenter.
 */
package app.onboarding2;

import android.content.DialogInterface;

/**
 * Dismisses the dialog; used by the start-exploring button.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public DismissClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
