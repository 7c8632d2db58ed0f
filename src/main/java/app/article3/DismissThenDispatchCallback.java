/*
 * Dialog answer handler that closes the popup and then passes the article to the menu controller's
 * dispatch.
 */
package app.article3;

import app.article2.Article;
import app.menu.StorageItem;

public final class DismissThenDispatchCallback implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow presenter;
    public final Article article;

    public DismissThenDispatchCallback(SmartPopupWindow presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }
    /**
     * yesNoId is never read, so every answer leads to the same steps.
     */
    @Override public final void onActionSelected(int yesNoId) {
        SmartPopupWindow presenter = this.presenter;
        presenter.dismiss();
        presenter.menuController.dispatch(article);
    }
}
