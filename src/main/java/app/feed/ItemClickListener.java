/*
 * Handles an article item click by having the owning text flow fragment show its original dialog;
 * the clicked view and the article are not used.
 */
package app.feed;

import android.view.View;

import app.article.callbacks.ArticleActionListener;
import app.article2.Article;

public final class ItemClickListener extends ArticleActionListener {
    public final TextFlowFragment owner;

    public ItemClickListener(TextFlowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onArticleItemClick(View view, Article article) {
        owner.showOriginalDialog();
    }
}
