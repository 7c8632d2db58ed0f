/*
 * Routes the article popup's menu events for one article back to the presenter that built it. Five
 * events go straight to the presenter's host. Back returns to the shared article or library item.
 * Delete opens the article through the library, with image mode on only when the host's mode is
 * TextView.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import app.article.callbacks.ArticleActionListener;
import app.article3.ArticleOrigin;
import app.search.SearchQuery;

import app.article2.Article;

public final class ArticlePopupCallbacks extends ArticleActionListener {
    /**
     * Fixed at construction. onBack uses this article, while the other callbacks use the article
     * passed to them.
     */
    public final ArticlePopupPresenter presenter;
    public final Article article;

    public ArticlePopupCallbacks(ArticlePopupPresenter presenter, Article article) {
        super();
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public final void onArticleItemClick(View from, Article article) {
        presenter.host.onShare(from, article);
    }

    @Override
    public final void onBack() {
        presenter.showArticleOrLibraryItem(article);
    }

    @Override
    public final void onArticleShared(Article article) {
        presenter.host.onSave(article);
    }

    @Override
    public final void onArticleDeleted(Article article) {
        presenter.openArticleInLibrary(article, null, presenter.host.getMode() == ArticleOrigin.TextView);
    }

    @Override
    public final void onArticleBookmarked(Article article) {
        presenter.host.onRemove(article);
    }

    @Override
    public final void onArticleLinkClick(String id, String type) {

    }

    @Override
    public final void onPageChanged(int pageIndex, String articleId) {
        presenter.host.onTextSelected(articleId);
    }

    @Override
    public final void onSearchSubmitted(SearchQuery query) {
        presenter.host.onImageSelected(query);
    }
}
