package app.bookmarks;

import android.view.View;

/**
 * The collections dialog's back arrow: from the new-collection panel it goes back to the list;
 * from the list it closes the dialog.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final EditBookmarkDialog dialog;

    public BackClickListener(int kind, EditBookmarkDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.createLabel.getVisibility() == View.VISIBLE) {
            dialog.hideKeyboardAndShowList();
        } else {
            dialog.closeDialog();
        }
    }
}
