/*
 * Refocuses the render view when run, but only if the view is not finishing, its page disposables
 * are ready and panels should be shown; otherwise the run does nothing.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class DeferredRefreshRunnable implements Runnable {
    public final NewspaperView view;

    public DeferredRefreshRunnable(NewspaperView parent) {
        this.view = parent;
    }

    @Override
    public final void run() {
        if (!view.isFinishing() && view.getPageDisposables().isReady() && view.shouldShowPanels()) {
            view.focusRenderView();
        }
    }
}
