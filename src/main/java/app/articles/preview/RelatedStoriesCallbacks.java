/*
 * Adapter that forwards related-story clicks and menu clicks to the article listener. A story
 * click passes null as the listener's second argument.
 */
package app.articles.preview;

import android.view.View;

import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import pelridor.ArticleListener;

public final class RelatedStoriesCallbacks implements RelatedStoriesView.RelatedStoriesListener {

    public final ArticleListener callbacks;

    public RelatedStoriesCallbacks(ArticleListener listener) {
        this.callbacks = listener;
    }

    @Override
    public final void onStoryClick(Article article) {
        callbacks.onArticleClick(article, null);
    }

    @Override
    public final void onStoryMenuClick(View anchor, Article article) {
        callbacks.onArticleMenuClick(anchor, article);
    }

}
