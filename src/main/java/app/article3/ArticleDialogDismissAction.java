/*
 * Menu action listener that closes the popup and then passes its stored article to the menu
 * controller's article action. The selected index is not used.
 */
package app.article3;

import app.menu.StorageItem;
import app.article2.Article;

public final class ArticleDialogDismissAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow dialog;
    public final Article article;

    public ArticleDialogDismissAction(SmartPopupWindow articleDialog, Article article) {
        this.dialog = articleDialog;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow articleDialog = this.dialog;
        articleDialog.dismiss();
        articleDialog.menuController.onArticleAction(article);
    }
}
