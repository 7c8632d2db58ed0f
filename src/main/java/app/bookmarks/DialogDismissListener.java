/*
 * Runs whenever the edit dialog closes, whatever closed it. It disposes every subscription the
 * dialog registered and, if an adapter exists, clears the adapter's subscriptions and resets its
 * pages holder.
 */
package app.bookmarks;

import android.content.DialogInterface;

import app.comments2.BookmarkCollectionsAdapter;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final EditBookmarkDialog dialog;

    public DialogDismissListener(EditBookmarkDialog editBookmarkDialog) {
        this.dialog = editBookmarkDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EditBookmarkDialog editBookmarkDialog = this.dialog;
        // clear disposes the tracked observers but leaves the container usable, so the same dialog
        // can subscribe again if it is reopened.
        editBookmarkDialog.disposables.clear();
        BookmarkCollectionsAdapter bookmarkCollectionsAdapter = editBookmarkDialog.adapter;
        if (bookmarkCollectionsAdapter != null) {
            bookmarkCollectionsAdapter.subscriptions.clear();
            BookmarkCollectionsAdapter.SummaryHolder pagesHolder = bookmarkCollectionsAdapter.pagesHolder;
            if (pagesHolder != null) {
                pagesHolder.reset();
            }
        }
    }
}
