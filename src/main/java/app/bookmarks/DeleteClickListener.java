package app.bookmarks;

import android.view.View;

import runnables.ReloadRunnable;

/**
 * Asks for confirmation before deleting the dialog's current collection, then runs a reload.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final EditBookmarkDialog f$0;

    public DeleteClickListener(EditBookmarkDialog editBookmarkDialog) {
        this.f$0 = editBookmarkDialog;
    }

    @Override
    public final void onClick(View view) {
        EditBookmarkDialog editBookmarkDialog = this.f$0;
        editBookmarkDialog.deleteCollection(editBookmarkDialog.collection, new ReloadRunnable(2, editBookmarkDialog), false);
    }
}
