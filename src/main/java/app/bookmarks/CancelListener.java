package app.bookmarks;

import android.content.DialogInterface;

/**
 * Forgets the progress dialog once the user cancels it, so showProgress creates a new one.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final EditBookmarkDialog f$0;

    public CancelListener(EditBookmarkDialog editBookmarkDialog) {
        this.f$0 = editBookmarkDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.f$0.progressDialog = null;
    }
}
