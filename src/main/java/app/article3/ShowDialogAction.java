/*
 * Menu action that closes the popup and then shows a copy-article dialog for the stored article in
 * the popup's themed context.
 */
package app.article3;

import app.menu.StorageItem;
import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleDialog;
import androidx.appcompat.view.ContextThemeWrapper;
public final class ShowDialogAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow dialog;
    public final Article article;

    public ShowDialogAction(SmartPopupWindow articleDialog, Article article) {
        this.dialog = articleDialog;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow articleDialog = this.dialog;
        articleDialog.dismiss();
        articleDialog.dismiss();
        ContextThemeWrapper themedContext = articleDialog.themedContext;
        // Without a themed context no dialog is shown, and the action only dismisses the popup.
        if (themedContext != null) {
            new CopyArticleDialog(themedContext, this.article).show();
        }
    }
}
