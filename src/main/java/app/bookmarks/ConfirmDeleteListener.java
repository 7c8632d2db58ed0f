package app.bookmarks;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * Runs the confirmed delete; passing true skips a second confirmation.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final EditBookmarkDialog f$0;
    public final Collection f$1;
    public final Runnable f$2;

    public ConfirmDeleteListener(EditBookmarkDialog editBookmarkDialog, Collection collection, Runnable runnable) {
        this.f$0 = editBookmarkDialog;
        this.f$1 = collection;
        this.f$2 = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditBookmarkDialog editBookmarkDialog = this.f$0;
        // The confirm dialog is closed before the delete shows its own progress dialog.
        dialogInterface.dismiss();
        editBookmarkDialog.deleteCollection(this.f$1, this.f$2, true);
    }
}
