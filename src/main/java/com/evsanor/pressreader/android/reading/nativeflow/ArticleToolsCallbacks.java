/*
 * Handles the article tools panel's events for an article details view. Closing the tools tells
 * the view model to close them. A share request opens the translation settings through the router
 * fragment resolved from the view's context.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;

import app.context.NavigationRouter;

import app.di.AppComponent3;

import app.mirovik.presenter.MirovikPresenter;

public final class ArticleToolsCallbacks implements MirovikPresenter.ActionsListener {
    public final ArticleDetailsView articleView;

    public ArticleToolsCallbacks(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public final void onToolsClosed() {
        articleView.viewModel.closeTools();
    }

    @Override
    public final void onShareRequested() {
        Context context = articleView.getContext();
        AppComponent3.current()
                .getLibraryCache()
                .openTranslationSettings(NavigationRouter.RouterLookup.getRouterFragment(context));
    }
}
