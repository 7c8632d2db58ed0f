/*
 * Forwards taps from the related-stories list to the article details view's model. A story tap
 * opens that article. Its menu button asks for the article menu anchored to the tapped view.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import app.article2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesCallbacks implements RelatedStoriesView.RelatedStoriesListener {
    public final ArticleDetailsView articleView;

    public RelatedStoriesCallbacks(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public final void onStoryClick(Article article) {
        articleView.viewModel.openArticle(article);
    }

    @Override
    public final void onStoryMenuClick(View from, Article article) {
        // Coordinates are passed as 0,0, with the tapped view given as the anchor.
        articleView.viewModel.showArticleMenu(0, 0, from, article);
    }
}
