/*
 * Forwards ViewPager2 page selections to the article fragment's view model as PositionUpdate
 * actions.
 */
package app.article;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ArticleFragment fragment;

    public PageChangeListener(ArticleFragment articleFragment) {
        super();
        this.fragment = articleFragment;
    }

    @Override
    public final void onPageSelected(int position) {
        ArticleFragment articleFragment = this.fragment;
        // Only a position that differs from the view model's current index is sent, so selecting
        // the current page again produces no action.
        if (position != articleFragment.getViewModel().getCurrentIndex()) {
            articleFragment.getViewModel().setAction(new ArticleEvent.PositionUpdate(position));
        }
    }
}
