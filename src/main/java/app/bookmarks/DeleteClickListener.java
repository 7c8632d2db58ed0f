/*
 * Handles the delete-label button by requesting an unconfirmed delete of the dialog's current
 * collection, so a confirmation alert comes first; the ReloadRunnable of kind 2 runs only after a
 * successful delete.
 */
package app.bookmarks;

import android.view.View;

import runnables.ReloadRunnable;

public final class DeleteClickListener implements View.OnClickListener {
    public final EditBookmarkDialog dialog;

    public DeleteClickListener(EditBookmarkDialog editBookmarkDialog) {
        this.dialog = editBookmarkDialog;
    }

    @Override
    public final void onClick(View view) {
        EditBookmarkDialog editBookmarkDialog = this.dialog;
        editBookmarkDialog.deleteCollection(editBookmarkDialog.collection, new ReloadRunnable(2, editBookmarkDialog), false);
    }
}
