/*
 * Deferred action: when invoked, it emits an ArticleEvent for its stored article on the default
 * value relay and returns null.
 */
package app.article3;

import app.events.ArticleEvent;
import app.article2.Article;
import kotlin.jvm.functions.Function0;
import reactive.ValueRelay;

public final class CreateArticleAction implements Function0 {
    public final Article article;

    public CreateArticleAction(Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        ValueRelay.DEFAULT.emit(new ArticleEvent(this.article));
        return null;
    }
}
