/*
 * Routes article and page events from the article action callbacks into the newspaper view,
 * holding the article and page that were open when the listener was created. Link clicks and page
 * changes update every matching article in the issue's article regions and ask the top flow
 * fragment, if there is one, to refresh its adapter. onBack builds an issue bundle pointing at the
 * held article or page and opens it as a modal fragment. The other callbacks clear highlighting
 * and toolbar state, open articles or rebind the view's layout data.
 */
package app.gallery;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.article.callbacks.ArticleActionListener;
import app.article3.ArticleOrigin;
import app.articledetails.BaseController;
import app.context.NavigationRouter;
import app.article2.Article;
import app.article2.IssueLayout;

import java.util.Iterator;

public final class NewspaperViewListener extends ArticleActionListener {
    public final NewspaperView view;
    public final int page;
    public final Article article;

    public NewspaperViewListener(NewspaperView view, Article openedArticle, int selectedPage) {
        this.view = view;
        this.article = openedArticle;
        this.page = selectedPage;
    }

    /**
     * Sets legacyText on each article matching id; nothing happens when the issue has no article
     * regions or no article matches.
     */
    @Override
    public final void onArticleLinkClick(String id, String text) {
        NewspaperView view = this.view;
        IssueLayout adAreas = view.issue.articleRegions;
        if (adAreas != null) {
            Iterator iterator = adAreas.findArticles(id).iterator();
            while (iterator.hasNext()) {
                Article article = (Article) iterator.next();
                article.legacyText = text;
                RouterFragment routerFragment = view.routerFragment;
                // The top fragment is looked up again for each matched article, so several matches
                // cause several notifyDataSetChanged calls.
                if (routerFragment != null) {
                    BaseController baseFragment = routerFragment.getTopBaseFragment();
                    if (baseFragment instanceof FlowFragment) {
                        ((FlowFragment) baseFragment).getFlowAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        NewspaperView view = this.view;
        // Reading statistics are flushed before the view's highlight and toolbar state are reset.
        view.readingStats.flush();
        // Turns off highlighting for the article this listener was created with.
        view.renderView.setHighlightCurrentArticle(false, article);

        // Only the single-tap zoom setting hides the toolbar here; otherwise its visibility is
        // left as it is.
        if (view.userSettings.isSingleTapZoom()) {
            view.setToolbarVisible(false);
        }

        View highlightAnchor = view.highlightAnchor;
        // The anchor view is removed from the window container and the field cleared, so a second
        // call finds null and skips this step.
        if (highlightAnchor != null) {
            view.windowContainer.removeView(highlightAnchor);
            view.highlightAnchor = null;
        }
    }

    @Override
    public final void onBack() {
        NewspaperView view = this.view;
        NavigationRouter navigationRouter = app.di.AppComponent3.current().getNavigationRouter();
        String title = view.issue.getTitle();
        String cid = view.issue.getCid();
        String newspaperId = view.issue.getIssueInfo().getDateString();
        String service = view.issue.getServiceName();
        // The issue's date string is passed as the newspaperId argument, next to its title, cid
        // and service name.
        Bundle newsstandBundle = NavigationRouter.Companion.buildIssueBundle(title, cid, newspaperId, true, service);
        Article clickedArticle = article;
        // The held article takes priority: with an article no page is stored, and without one the
        // page index from construction goes in under issue_page.
        if (clickedArticle != null) {
            String articleId = clickedArticle.getId();
            // The article id is stored under the article id key.
            newsstandBundle.putString("issue_article_id", articleId);
        } else {
            newsstandBundle.putInt("issue_page", page);
        }
        // The system toolbar is made visible before the modal fragment opens over the router
        // fragment.
        view.setSystemToolbarVisible(true);
        FlowRouterFragment modalFragment = view.routerFragment;
        navigationRouter.openModalFragment(modalFragment, newsstandBundle, 3);
    }

    @Override
    public final void onArticleBookmarked(Article article) {
        this.view.openArticle(article);
    }

    /**
     * Writes the new page into the priority of each article matching articleId, refreshing the top
     * flow fragment after each one.
     */
    @Override
    public final void onPageChanged(int page, String articleId) {
        NewspaperView view = this.view;
        IssueLayout adAreas = view.issue.articleRegions;
        if (adAreas != null) {
            Iterator iterator = adAreas.findArticles(articleId).iterator();
            while (iterator.hasNext()) {
                Article article = (Article) iterator.next();
                article.priority = page;
                RouterFragment routerFragment = view.routerFragment;
                if (routerFragment != null) {
                    BaseController baseFragment = routerFragment.getTopBaseFragment();
                    if (baseFragment instanceof FlowFragment) {
                        ((FlowFragment) baseFragment).getFlowAdapter().notifyDataSetChanged();
                    }
                }
            }
            // After the loop the display box is reset and a redraw is posted even when no article
            // matched, as long as the issue has article regions.
            BaseRenderView renderView = view.getCurrentRenderView();
            if (renderView != null) {
                renderView.getDisplayBox().reset();
                renderView.postInvalidate();
            }
        }
    }

    @Override
    public final void onArticleDeleted(Article article) {
        this.view.openArticleInReader(article);
    }

    @Override
    public final void onArticleItemClick(View v, Article article) {
        // Dismisses the action dialog, shows the article through the router fragment with TextView
        // origin, opens the translation dialog for it, then makes the system toolbar visible.
        NewspaperView view = this.view;
        view.dismissActionDialog(view.actionDialog);
        view.routerFragment.showArticle(null, article, null, ArticleOrigin.TextView, false);
        view.routerFragment.showTranslationDialog(article);
        view.setSystemToolbarVisible(true);
    }

    @Override
    public final void onSelectionCleared() {
        // Clearing the selection rebinds the view's layout data.
        this.view.bindLayoutData();
    }
}
