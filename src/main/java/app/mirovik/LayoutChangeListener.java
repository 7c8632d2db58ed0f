/*
 * Watches a view's layout and schedules a PopupRepositionTask for the presenter when the view's
 * height changes.
 */
package app.mirovik;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final MirovikPopupPresenter presenter;
    public final View view;

    public LayoutChangeListener(MirovikPopupPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reposition the popup only when the height changed
        if (top - bottom != oldTop - oldBottom) {
            // post defers the task to the view's message queue, so the reposition runs after the
            // layout callback returns, not inside it.
            this.view.post(new PopupRepositionTask(this.presenter));
        }
    }
}
