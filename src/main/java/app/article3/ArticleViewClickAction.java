/*
 * View binder for a vote control row in the popup. Binding a row view creates a vote bar
 * controller for the stored article and hands it the popup's disposable container.
 */
package app.article3;

import android.view.View;

import app.menu.StorageItem;
import app.pagepreview.VoteBarController;
import app.article2.Article;
import io.reactivex.disposables.CompositeDisposable;

public final class ArticleViewClickAction implements StorageItem.ViewBinder {
    public final SmartPopupWindow.VoteControlItem item;
    public final Article article;

    public ArticleViewClickAction(SmartPopupWindow.VoteControlItem voteControlItem, Article article) {
        this.item = voteControlItem;
        this.article = article;
    }

    @Override
    public final void bind(View view) {
        CompositeDisposable disposables = this.item.popup.disposables;
        Article article = this.article;
        // The new controller is not kept by this class.
        new VoteBarController(article, view, disposables);
    }
}
