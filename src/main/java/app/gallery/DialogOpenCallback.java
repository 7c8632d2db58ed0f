/*
 * Reacts to any chosen action by dismissing the view's current action dialog, then opening a
 * preview dialog on the same view; optionId is not consulted.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.bookmarks.PreviewDialog;
import app.menu.StorageItem;

public final class DialogOpenCallback implements StorageItem.ActionDialogListener {
    public final NewspaperView view;

    public DialogOpenCallback(NewspaperView parent) {
        this.view = parent;
    }

    @Override
    public final void onActionSelected(int optionId) {
        view.dismissActionDialog(view.actionDialog);
        new PreviewDialog(view).show();
    }
}
