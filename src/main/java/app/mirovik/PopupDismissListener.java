/*
 * Clears the presenter's welcomeDialog on dismissal, so the next presentPopup builds a new dialog
 * instead of reusing the dismissed one.
 */
package app.mirovik;

import android.content.DialogInterface;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final MirovikPopupPresenter presenter;

    public PopupDismissListener(MirovikPopupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.presenter.welcomeDialog = null;
    }
}
