/*
 * Highlights one article in the newspaper view's render view when run, and does nothing when that
 * render view is null.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.article2.Article;

public final class ArticleShowRunnable implements Runnable {
    public final NewspaperView view;
    public final boolean force;
    public final Article article;

    public ArticleShowRunnable(NewspaperView parent, Article article, boolean force) {
        this.view = parent;
        this.force = force;
        this.article = article;
    }

    @Override
    public final void run() {
        if (this.view.renderView != null) {
            // While the page slider is visible, focus goes back to the render view before
            // highlighting.
            if (this.view.pageSlider.getVisibility() == View.VISIBLE) {
                this.view.focusRenderView();
            }
            // force lets the highlight go ahead even when the render view reports it is not
            // renderable.
            if (this.view.renderView.isRenderable() || this.force) {
                this.view.renderView.highlightArticle(this.article);
            }
        }
    }
}
