/*
 * Success handler for deleting one collection: it hides progress, removes the collection from the
 * list's adapter, renumbers the rest, tells the adapter which row went, then runs the optional
 * follow-up.
 */
package app.bookmarks;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.comments2.BookmarkCollectionsAdapter;

import io.reactivex.functions.Consumer;

public final class RemoveCollectionConsumer implements Consumer {
    public final EditBookmarkDialog dialog;
    public final Collection collection;
    public final Runnable runnable;

    public RemoveCollectionConsumer(EditBookmarkDialog editBookmarkDialog, Collection collection, Runnable runnable) {
        this.dialog = editBookmarkDialog;
        this.collection = collection;
        this.runnable = runnable;
    }

    @Override
    public final void accept(Object obj) {
        EditBookmarkDialog editBookmarkDialog = this.dialog;
        editBookmarkDialog.dismissProgress();
        BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) editBookmarkDialog.bookmarkList.getAdapter();
        Collection collection = this.collection;
        adapter.collections.remove(collection);
        // renumber the remaining items after the optional header
        int i = (adapter.hasHeader ? 1 : 0) + 1;
        for (Collection collection2 : adapter.collections) {
            collection2.type = i;
            i++;
        }
        // The removed collection was not renumbered, so its type still holds its old row position,
        // and that position is reported as removed.
        adapter.notifyItemRemoved(collection.type);
        Runnable runnable = this.runnable;
        if (runnable != null) {
            runnable.run();
        }
    }
}
