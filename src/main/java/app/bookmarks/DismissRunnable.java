package app.bookmarks;

import io.reactivex.functions.Action;

/**
 * On successful completion hides progress and closes the whole dialog.
 */
public final class DismissRunnable implements Action {
    public final EditBookmarkDialog f$0;

    public DismissRunnable(EditBookmarkDialog editBookmarkDialog) {
        this.f$0 = editBookmarkDialog;
    }

    @Override
    public final void run() {
        EditBookmarkDialog editBookmarkDialog = this.f$0;
        editBookmarkDialog.dismissProgress();
        editBookmarkDialog.dismiss();
    }
}
