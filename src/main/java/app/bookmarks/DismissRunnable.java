/*
 * Completion action for deleteSelected: it removes any progress dialog, then closes the edit
 * dialog itself.
 */
package app.bookmarks;

import io.reactivex.functions.Action;

public final class DismissRunnable implements Action {
    public final EditBookmarkDialog dialog;

    public DismissRunnable(EditBookmarkDialog editBookmarkDialog) {
        this.dialog = editBookmarkDialog;
    }

    @Override
    public final void run() {
        EditBookmarkDialog editBookmarkDialog = this.dialog;
        editBookmarkDialog.dismissProgress();
        editBookmarkDialog.dismiss();
    }
}
