package app.api;

import app.events.ArticleIdEvent;
import reactive.ValueRelay;

/**
 * Emits an ArticleIdEvent for the stored id on the default relay whenever it runs.
 */
public final class EventPostTask implements cu.a_2 {

    public final String articleId;

    public EventPostTask(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public final void run() {
        ValueRelay.DEFAULT.emit(new ArticleIdEvent(articleId));
    }
}
