/*
 * Error path for a popup load. It logs the throwable, removes the progress indicator and still
 * shows the popup for the stored article. The coordinates, anchor and animate flag are captured at
 * construction, so this fallback popup uses the same position and settings as the original
 * request.
 */
package app.article3;

import android.view.View;

import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;
import logging.Logger2;
import io.reactivex.functions.Consumer;
public final class ErrorLoggingConsumer implements Consumer {
    public final ArticlePopupPresenter owner;
    public final Article article;
    public final View anchor;
    public final int x;
    public final int y;
    public final boolean animate;

    public ErrorLoggingConsumer(ArticlePopupPresenter articlePopupPresenter, Article article, View view, int x, int y, boolean animate) {
        this.owner = articlePopupPresenter;
        this.article = article;
        this.anchor = view;
        this.x = x;
        this.y = y;
        this.animate = animate;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ArticlePopupPresenter owner = this.owner;
        Logger2.logError(th);
        owner.dismissProgress();
        owner.showPopup(this.x, this.y, this.anchor, this.article, this.animate);
    }
}
