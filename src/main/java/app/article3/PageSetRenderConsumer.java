/*
 * Success path for loading the popup's action settings. It removes the progress indicator, then
 * shows the popup at the stored position and anchor with the received SmartPopupActionsConfig. The
 * animate field is always set to false, so this path always requests the popup without animation.
 */
package app.article3;

import android.view.View;

import app.article.callbacks.SmartPopupActionsConfig;
import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;
import io.reactivex.functions.Consumer;
public final class PageSetRenderConsumer implements Consumer {
    public final ArticlePopupPresenter owner;
    public final Article article;
    public final View anchor;
    public final int x;
    public final int y;
    public final boolean animate;

    public PageSetRenderConsumer(ArticlePopupPresenter articlePopupPresenter, Article article, View view, int x, int y) {
        this.owner = articlePopupPresenter;
        this.article = article;
        this.anchor = view;
        this.x = x;
        this.y = y;
        this.animate = false;
    }

    @Override
    public final void accept(Object obj) {
        SmartPopupActionsConfig smartPopupActionsConfig = (SmartPopupActionsConfig) obj;
        this.owner.dismissProgress();
        this.owner.showPopupWithSettings(this.x, this.y, this.anchor, this.article, smartPopupActionsConfig, this.animate);
    }
}
