/*
 * Handles one of two event kinds: kind 0 republishes followers flags for a profile id, and any
 * other kind reacts to page load states for a PDF document controller.
 */
package app.api;

import io.reactivex.functions.Consumer;

import app.events.PageLoadState;
import app.events.ProfileFollowersEvent;
import reactive.ValueRelay;
import pdf.PdfDocumentController;
import userprofile.ProfileFlags;

public final class EventHandler implements Consumer {
    public final int kind;
    public final Object target;

    public EventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object o) {

        switch (this.kind) {
            case 0: {
                ValueRelay.DEFAULT.emit(new ProfileFollowersEvent((String) this.target, (ProfileFlags) o));
                break;
            }
            default: {
                final PdfDocumentController articleActionHandler = (PdfDocumentController) this.target;
                final PageLoadState pageLoadState = (PageLoadState) o;
                // getClass throws NullPointerException early on a null target.
                articleActionHandler.getClass();
                // Both branches apply only to the controller's own article; pageIndex 128 with no
                // payload refreshes a PDF that is already downloaded.
                if (pageLoadState.document.equals(articleActionHandler.article) && pageLoadState.pageIndex == 128 && pageLoadState.payload == null) {
                    if (articleActionHandler.article.isPdfDownloaded()) {
                        articleActionHandler.refresh(true);
                    }
                }
                else if (pageLoadState.document.equals(articleActionHandler.article) && pageLoadState.pageIndex == -1) {
                    // The pages monitor is held across the check and loadPages, so a thread
                    // synchronizing on the same list cannot change it in between.
                    synchronized (articleActionHandler.pages) {
                        if (articleActionHandler.pendingRender == null && !articleActionHandler.article.isPdfDownloaded() && articleActionHandler.pages.isEmpty()) {
                            articleActionHandler.loadPages(articleActionHandler.article);
                        }
                    }
                }
                break;
            }
        }
    }
}
