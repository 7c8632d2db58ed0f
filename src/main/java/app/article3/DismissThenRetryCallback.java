/*
 * Dialog answer handler that closes the popup and then replays the article item click through the
 * menu controller.
 */
package app.article3;

import app.article2.Article;
import app.menu.StorageItem;

public final class DismissThenRetryCallback implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow presenter;
    public final Article article;

    public DismissThenRetryCallback(SmartPopupWindow presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }
    @Override public final void onActionSelected(int yesNoId) {
        SmartPopupWindow presenter = this.presenter;
        presenter.dismiss();
        // The presenter's anchor view is passed as the clicked view; yesNoId is never read.
        presenter.menuController.onArticleItemClick(presenter.anchorView, article);
    }
}
