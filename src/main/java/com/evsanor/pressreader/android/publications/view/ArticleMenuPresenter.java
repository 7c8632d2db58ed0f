/*
 * Holds an interest menu's subscriptions and its listener. The listener receives either the chosen
 * interest, or a named action with the interest id and the cell that raised it.
 */
package com.evsanor.pressreader.android.publications.view;

import app.publications.ui3.InterestCellImageSetter;

import io.reactivex.disposables.CompositeDisposable;

import interests.Interest;

public final class ArticleMenuPresenter {
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public ArticleMenuListener listener;

    public interface ArticleMenuListener {
        void onMenuItemSelected(Interest interest);

        void onMenuAction(String action, int interestId, InterestCellImageSetter cell);
    }
}
