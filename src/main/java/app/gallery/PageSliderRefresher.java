/*
 * Restarts loading on the page slider's controller and, when present, the quick slider's
 * controller, as long as the view is not finishing and has a render view.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

public final class PageSliderRefresher implements Runnable {
    public final NewspaperView view;

    public PageSliderRefresher(NewspaperView parent) {
        this.view = parent;
    }

    @Override
    public final void run() {
        if (!view.isFinishing() && view.renderView != null) {
            if (view.pageSlider != null) {
                PageSliderController controller = view.pageSlider.controller;
                // Loading restarts only for a controller that has a document but no zip file;
                // clearing disposables first drops any earlier load before the new one is added.
                if (controller.document != null && controller.zipFile == null) {
                    controller.disposables.clear();
                    controller.disposables.add(controller.startLoading());
                }

                // The quick slider is checked only inside the pageSlider null check, so it is not
                // refreshed when pageSlider is null.
                if (view.pageQuickSliderView != null) {
                    PageSliderController compactController = view.pageQuickSliderView.controller;
                    if (compactController.document != null && compactController.zipFile == null) {
                        compactController.disposables.clear();
                        compactController.disposables.add(compactController.startLoading());
                    }
                }
            }
        }
    }
}
