/*
 * Menu action that closes the popup and shows a preview dialog in the popup's themed context. The
 * selected index is not used.
 */
package app.article3;

import app.bookmarks.PreviewDialog;
import app.menu.StorageItem;

public final class ShowPurchaseAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow dialog;

    public ShowPurchaseAction(SmartPopupWindow articleDialog) {
        this.dialog = articleDialog;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow articleDialog = this.dialog;
        articleDialog.dismiss();
        new PreviewDialog(articleDialog.themedContext).show();
    }

}
