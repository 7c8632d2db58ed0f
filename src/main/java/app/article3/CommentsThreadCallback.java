/*
 * Connects a comments thread view's callbacks to the popup that hosts it. The no-comments case
 * opens login through the router with the popup's themed context. An updated article is reported
 * to the menu controller as a page change, using its priority and root name. A dismissal request
 * closes the popup.
 */
package app.article3;

import app.article.callbacks.ArticleActionListener;
import app.di.AppComponent3;
import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

public final class CommentsThreadCallback implements CommentsThreadView.CommentsListener {
    public final SmartPopupWindow dialog;

    public CommentsThreadCallback(SmartPopupWindow articleDialog) {
        this.dialog = articleDialog;
    }

    @Override
    public final void onNoComments() {
        AppComponent3.current().router().openLogin(this.dialog.themedContext);
    }

    @Override
    public final void onArticleUpdated(Article article) {
        ArticleActionListener articleActionListener = this.dialog.menuController;
        String rootName = article.getRootName();
        articleActionListener.onPageChanged(article.priority, rootName);
    }

    @Override
    public final void dismiss() {
        this.dialog.dismiss();
    }
}
