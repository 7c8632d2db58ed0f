package app.article3;

import app.article2.Article;
import app.menu.StorageItem;

/**
 * Menu action that closes the popup and has the article read aloud (the listener's "listen"
 * command: the radio reading the article).
 */
public final class ListenAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow popup;
    public final Article article;

    public ListenAction(SmartPopupWindow popup, Article article) {
        this.popup = popup;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow popup = this.popup;
        popup.dismiss();
        if (popup.menuController != null) {
            popup.menuController.onBack();
        }
    }
}
