/*
 * Handles a page picked from the article dialog by making it the issue's current page, then moving
 * the newspaper view to that same page index.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.article2.IssuePage;
import app.toc.ArticleDialog;

public final class ArticleSelectCallback implements ArticleDialog.ArticleSelectListener {
    public final NewspaperView view;

    public ArticleSelectCallback(NewspaperView parent) {
        this.view = parent;
    }

    @Override
    public final void onPageSelected(IssuePage page) {
        view.issue.setCurrentPage(page.pageIndex, true);
        view.navigateToPage(page.pageIndex);
    }
}
