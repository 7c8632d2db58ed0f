package app.article3;

import app.bookmarks.PreviewDialog;
import app.menu.StorageItem;

/**
 * Menu action that closes the article dialog and opens a preview dialog.
 */
public final class ShowPurchaseAction implements StorageItem.ActionDialogListener {
    public final ArticleDialog dialog;

    public ShowPurchaseAction(ArticleDialog articleDialog) {
        this.dialog = articleDialog;
    }

    @Override
    public final void onActionSelected(int i) {
        ArticleDialog articleDialog = this.dialog;
        articleDialog.dismiss();
        new PreviewDialog(articleDialog.themedContext).show();
    }

}
