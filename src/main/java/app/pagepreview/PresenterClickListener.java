package app.pagepreview;

import android.view.View;

import app.article2.Article;

import bu.a_2;

/**
 * Submits an upvote (+1) for the page, tracked through the given disposable container.
 */
public final class PresenterClickListener implements View.OnClickListener {
    public final VoteBarController presenter;
    public final Article page;
    public final a_2 item;

    public PresenterClickListener(VoteBarController voteBarController, Article article, a_2 compositeDisposable) {
        this.presenter = voteBarController;
        this.page = article;
        this.item = compositeDisposable;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.submitVote(this.page, 1, this.item);
    }
}
