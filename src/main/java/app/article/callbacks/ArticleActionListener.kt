/*
 * Open base listener for article-screen actions, where every callback is an empty method. A
 * subclass overrides only the events it handles, and any callback it leaves alone does nothing
 * when called.
 */
package app.article.callbacks

import android.view.View
import app.search.SearchQuery
import app.article2.Article

open class ArticleActionListener {
    /** The issue popup's "issue info" and "settings" entries. */
    open fun onIssueInfo() {
    }

    open fun onSettings() {
    }

    /**
     * The issue date may be null, and the callback receives it unchanged.
     */
    open fun onArticleLinkClick(articleId: String, issueDate: String?) {
    }

    open fun onRefresh() {
    }

    open fun onBack() {
    }

    open fun onArticleShared(article: Article) {
    }

    open fun onLoadMore() {
    }

    open fun onArticleBookmarked(article: Article) {
    }

    /**
     * The page index arrives together with a nullable article UUID for that page.
     */
    open fun onPageChanged(page: Int, articleUuid: String?) {
    }

    open fun onSearchSubmitted(searchParams: SearchQuery) {
    }

    open fun onArticleDeleted(article: Article) {
    }

    open fun onArticleItemClick(v: View?, article: Article?) {
    }

    open fun onSelectionCleared() {
    }

    /** The web text view's "listen" command. */
    open fun onDispatch() {
    }

}
