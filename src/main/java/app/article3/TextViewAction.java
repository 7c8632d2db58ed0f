package app.article3;

import app.article2.Article;
import app.menu.StorageItem;

/**
 * Menu action that closes the popup and opens the article in the text view.
 */
public final class TextViewAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow popup;
    public final Article article;

    public TextViewAction(SmartPopupWindow popup, Article article) {
        this.popup = popup;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow popup = this.popup;
        popup.dismiss();
        if (popup.menuController != null) {
            popup.menuController.onArticleBookmarked(article);
        }
    }
}
