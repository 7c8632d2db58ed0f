/*
 * Action that emits an ArticleIdEvent carrying the stored article id on ValueRelay.DEFAULT each
 * time it runs.
 */
package app.api;

import io.reactivex.functions.Action;

import app.events.ArticleIdEvent;
import reactive.ValueRelay;

public final class EventPostTask implements Action {

    public final String articleId;

    public EventPostTask(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public final void run() {
        ValueRelay.DEFAULT.emit(new ArticleIdEvent(articleId));
    }
}
