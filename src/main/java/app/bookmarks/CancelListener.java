/*
 * Drops the edit dialog's progressDialog reference when the user cancels that progress dialog, so
 * the next showProgress call builds a new one.
 */
package app.bookmarks;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final EditBookmarkDialog dialog;

    public CancelListener(EditBookmarkDialog editBookmarkDialog) {
        this.dialog = editBookmarkDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.progressDialog = null;
    }
}
