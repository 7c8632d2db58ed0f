/*
 * Every callback here has an empty default body, so implementing this interface needs no overrides
 * at all. ArticleActionListener extends it: it overrides several of these with empty bodies again
 * and adds its own callbacks.
 */
package pelridor

import android.view.View
import app.activity.CollectionItem
import app.activity.Comment
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * Callbacks of the article lists (home feed, collections, search results) to the screen that
 * shows them: opening, sharing, saving and menus of articles, sections, page sets and issues.
 * A screen overrides the callbacks its lists raise; the others do nothing.
 */
interface ArticleListener {
    /**
     * The comment defaults to null, so a Kotlin caller may pass only the article.
     */
    fun onArticleClick(article: Article, comment: Comment? = null) {}

    fun onArticleClicked(article: Article, postId: String? = null) {}

    fun onArticleDetail(article: Article, comment: Comment? = null) {}

    fun onArticleOpen(article: Article) {}

    fun openArticle(article: Article) {}

    /**
     * This overloads openArticle(article), and neither default calls the other. A screen
     * overriding only one of them still does nothing when the other is called.
     */
    fun openArticle(article: Article, source: Comment?) {}

    fun openArticleDetails(article: Article) {}

    /**
     * ArticleActionListener overrides this without restating the default. Kotlin carries the null
     * default for comment over to the override.
     */
    fun onArticleAction(article: Article, comment: Comment? = null) {}

    fun onArticleMenu(view: View?, article: Article) {}

    fun onArticleMenuClick(view: View?, article: Article) {}

    fun onArticleShared(article: Article) {}

    fun onArticleShare(article: Article) {}

    fun onArticleSaved(article: Article) {}

    fun onSaveArticle(view: View?, article: Article) {}

    fun onArticleLinkOpened(article: Article, url: String?) {}

    fun onArticleLongClicked(article: Article) {}

    fun onArticleUpdated(article: Article) {}

    fun onArticleSelected(article: Article, cid: String?) {}

    fun onSectionSelected(section: HomeFeedSection) {}

    fun onSectionClick(section: HomeFeedSection) {}

    fun openSection(section: HomeFeedSection) {}

    fun showPageSetMenu(pageSet: CollectionItem, anchor: View) {}

    fun onPageSetMenu(pageSet: CollectionItem, anchor: View) {}

    /**
     * The service may be null. The empty default never reads either argument.
     */
    fun onPageSetClick(item: CollectionItem, service: Service?) {}

    fun showContextMenu(item: CollectionItem, anchor: View?) {}

    fun openNewspaper(newspaperInfo: NewspaperInfo) {}

    fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {}

    fun onServiceRequired() {}

    fun onToggled(showTrending: Boolean) {}

    fun onRefresh() {}

    fun onClose() {}

    fun onDismiss() {}

    fun onLoadingChanged(isLoading: Boolean) {}

    fun changeLanguage() {}

    fun openDefaultPage() {}

    fun setSelected(selected: Boolean) {}

    /**
     * The empty default ignores the flag, so nothing is kept unless a screen overrides this.
     */
    fun notifyClicked(clicked: Boolean) {}
}
