/*
 * Deferred task that attaches a new PagesAdapter for a library item to a PagesView, sets the pages
 * layout lock and a page decoration from the item's locked state, marks the adapter as set and
 * then posts a follow-up action on the view.
 */
package app.logging;

import com.evsanor.pressreader.android.view.PagesView;

import library.MyLibraryItem;
import ui.decoration.PageDecoration;

public final class PagesAdapterUpdater implements Runnable {
    public final PagesView pagesView;
    public final MyLibraryItem document;

    public PagesAdapterUpdater(PagesView pagesView, MyLibraryItem myLibraryItem) {
        this.pagesView = pagesView;
        this.document = myLibraryItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int flags = PagesView.defaultFlags;
        PagesView pagesView = this.pagesView;
        MyLibraryItem myLibraryItem = this.document;
        // pagesView.new builds the inner adapter bound to this view.
        pagesView.setAdapter(pagesView.new PagesAdapter(myLibraryItem));
        boolean locked = myLibraryItem.isLocked();
        pagesView.pagesLayout.setLocked(locked);
        pagesView.addItemDecoration(new PageDecoration(locked));
        pagesView.adapterSet = true;
        // Posted, so it runs on a later turn of the view's message queue instead of inside this
        // run.
        pagesView.post(new com.braze.ui.inappmessage.views.FocusOrScrollAction(pagesView, 1));
    }
}
