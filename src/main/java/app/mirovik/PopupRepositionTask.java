/*
 * Re-runs the presenter's show decision for the search provider's current result. If the welcome
 * dialog is then showing, it schedules an AlertAdjustRunnable for that dialog 250 ms later on the
 * shared handler.
 */
package app.mirovik;

import app.di.AppContext;

import app.webview.AlertAdjustRunnable;

import util.HandlerUtils;

public final class PopupRepositionTask implements Runnable {
    public final MirovikPopupPresenter presenter;

    public PopupRepositionTask(MirovikPopupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.presenter.showPopup(AppContext.current().getSearchProvider().getCurrentResult());
        if (this.presenter.welcomeDialog != null && this.presenter.welcomeDialog.isShowing()) {
            HandlerUtils.getHandler().postDelayed(new AlertAdjustRunnable(this.presenter.welcomeDialog), 250L);
        }
    }
}
