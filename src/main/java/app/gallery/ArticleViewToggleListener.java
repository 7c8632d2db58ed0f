/*
 * Action-dialog listener that flips the new-article-view preference and then recreates the reader.
 * Before recreating, it picks an article to reopen on the current page and stores that article's
 * name in NewspaperView's static pendingArticleId.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.article2.Article;
import app.article2.IssuePage;
import library.MyLibraryItem;
import app.logging.Dialog2;
import app.menu.StorageItem;
import prefs.PrefsWriter;
import app.settings3.SettingsStore;

import java.util.List;

public final class ArticleViewToggleListener implements StorageItem.ActionDialogListener {
    public final NewspaperView view;
    public final Dialog2 dialog;

    public ArticleViewToggleListener(NewspaperView view, Dialog2 dialog) {
        super();
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onActionSelected(int position) {
        view.dismissActionDialog(dialog);
        SettingsStore settings = view.userSettings;
        boolean isNewMode = !settings.isNewArticleView();
        // The new mode is written before recreate() is called.
        PrefsWriter.putBoolean(settings.prefs, "new_article_view", isNewMode);

        // The selected article is kept only if it lies on the current page,
        // otherwise the first article of the current page is used.
        Article pageHighlight = view.routerFragment.getFlowState().getArticle();
        IssuePage page;
        // photoFallback is the selected article's page. A null article, a null page or a page
        // other than the current one drops the selection.
        if (pageHighlight == null || (page = pageHighlight.photoFallback) == null
                || page.pageIndex != view.issue.currentPage) {
            pageHighlight = null;
        }
        if (pageHighlight == null) {
            MyLibraryItem issue = view.issue;
            List<Article> articles = issue.articleRegions.getPage(issue.currentPage).blocks;
            // A page with no blocks leaves pageHighlight null, so the static id is not overwritten
            // and keeps its earlier value.
            if (articles != null && !articles.isEmpty()) {
                pageHighlight = articles.get(0);
            }
        }
        if (pageHighlight != null) {
            // The id is kept in a static field, so it lasts past the recreate.
            NewspaperView.pendingArticleId = pageHighlight.getName();
        }
        view.recreate();
    }
}
