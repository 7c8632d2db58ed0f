/*
 * Applies a page loading event to the newspaper view's render state when run, doing nothing if the
 * view is finishing, has no render view or its issue has no article regions. A PageRange payload
 * near the current page either refreshes each tagged progress loader of the current render view
 * or, once complete and enabled, restores the render state. Any other payload checks whether the
 * pages around the current one are available, and may restore the render state and rebind the page
 * slider.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import app.events.PageLoadState;
import pages.PageRange;
public final class RenderViewUpdater implements Runnable {
    public final NewspaperView view;
    public final PageLoadState event;

    public RenderViewUpdater(NewspaperView parent, PageLoadState event) {
        this.view = parent;
        this.event = event;
    }

    @Override
    public final void run() {
        if (!view.isFinishing() && view.renderView != null && view.issue.articleRegions != null) {
            Object value = event.payload;
            if (value instanceof PageRange) {
                PageRange pageRange = (PageRange) value;
                // The range is widened by one page on each side: with from 5 and to 7, current
                // pages 4 through 8 qualify.
                if (view.issue.currentPage >= pageRange.from - 1 && view.issue.currentPage <= pageRange.to + 1) {
                    // Progress below 100 or a disabled event only updates the loaders; a finished,
                    // enabled range restores the render state instead.
                    if (pageRange.progress < 100 || !event.enabled) {
                        NewspaperRenderView renderView = (NewspaperRenderView) view.viewSwitcher.getCurrentView();
                        if (renderView != null && renderView.pdfController != null) {
                            // update all progress bars
                            for (LogoLoaderLayout progressLayout : renderView.progressLayouts) {
                                // Loaders without an Integer page tag are skipped.
                                Integer loaderPageIndex = (Integer) progressLayout.getTag();
                                if (loaderPageIndex != null) {
                                    renderView.updateLoadingProgress(loaderPageIndex, progressLayout);
                                }
                            }
                        }
                    } else {
                        view.restoreRenderState();
                    }
                }
            } else {
                // A pageIndex of 128 forces a restore without checking whether pages are
                // available.
                boolean startLoading = event.pageIndex == 128;

                if (!startLoading && view.pdfController != null) {
                    // Checks the current page and its neighbours, clamped to 1 and the page count;
                    // for current page 1 of 10 that is pages 1 and 2.
                    int startIdx = Math.max(1, view.issue.currentPage - 1);
                    int endIdx = Math.min(view.issue.currentPage + 1, view.issue.getPageCount());

                    for (int i = startIdx; i <= endIdx; i++) {
                        if (!view.pdfController.isPageAvailable(i)) {
                            startLoading = true;
                            break;
                        }
                    }
                }

                if (startLoading) {
                    view.restoreRenderState();
                }

                // Only the 128 case rebinds the page slider to the issue.
                if (event.pageIndex == 128
                        && view.issue.articleRegions != null) {
                    PageSliderView pageSlider = view.pageSlider;
                    if (pageSlider != null) {
                        pageSlider.bindDocument(view.issue);
                    }
                }
            }
        }
    }
}
