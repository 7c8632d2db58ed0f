/*
 * Handles the positive button of the delete confirmation: it closes the alert and calls
 * deleteCollection again with confirmed set, passing the same collection and follow-up runnable.
 */
package app.bookmarks;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final EditBookmarkDialog dialog;
    public final Collection collection;
    public final Runnable runnable;

    public ConfirmDeleteListener(EditBookmarkDialog editBookmarkDialog, Collection collection, Runnable runnable) {
        this.dialog = editBookmarkDialog;
        this.collection = collection;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditBookmarkDialog editBookmarkDialog = this.dialog;
        // Dismisses the alert first, so it is gone by the time the progress dialog appears.
        dialogInterface.dismiss();
        editBookmarkDialog.deleteCollection(this.collection, this.runnable, true);
    }
}
