/*
 * Click listener that submits a vote of -1 for its article through the vote bar controller,
 * passing along the CompositeDisposable it was built with.
 */
package app.pagepreview;

import android.view.View;

import app.article2.Article;

import io.reactivex.disposables.CompositeDisposable;
public final class PresenterDecrementListener implements View.OnClickListener {
    public final VoteBarController presenter;
    public final Article page;
    public final CompositeDisposable item;

    public PresenterDecrementListener(VoteBarController voteBarController, Article article, CompositeDisposable compositeDisposable) {
        this.presenter = voteBarController;
        this.page = article;
        this.item = compositeDisposable;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; the vote depends only on the fields set at construction.
        this.presenter.submitVote(this.page, -1, this.item);
    }
}
