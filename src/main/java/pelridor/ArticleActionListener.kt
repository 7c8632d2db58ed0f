package pelridor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.activity.CollectionItem
import app.activity.Comment
import app.activity.PageSet
import app.article2.Article
import app.catalog.items2.TypedItem.ItemType
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.util.Date

/**
 * What a screen showing article lists (home feed, library, search results) hears from its rows:
 * articles, sections and their headers, page sets, newspapers and the list's own state. Every
 * callback is an empty default, so a screen overrides only those it handles.
 */
interface ArticleActionListener : ArticleListener {
    // Articles
    override fun openArticle(article: Article) {}
    fun openArticleInfo(article: Article) {}
    override fun onArticleOpen(article: Article) {}
    fun onArticleOpened(article: Article) {}
    fun onArticleView(view: View?, article: Article) {}
    fun onArticleImageClicked(view: View?, article: Article) {}
    fun onArticleInfoClick(article: Article) {}
    override fun onArticleMenuClick(view: View?, article: Article) {}
    fun onArticleMenuClicked(view: View?, mArticle: Article) {}
    fun onArticleCommentClick(article: Article, comment: Comment?) {}
    override fun onArticleAction(article: Article, comment: Comment?) {}
    fun onArticleTag(article: Article, tag: String?) {}
    fun onArticleTagged(article: Article, qualitifierName: String?) {}
    fun onArticleTagClick(article: Article, tag: String?) {}
    fun onArticleLongPress(article: Article) {}
    fun onArticleLongPressed(article: Article) {}
    fun onArticleSave(article: Article) {}
    override fun onArticleSaved(article: Article) {}
    fun onArticleBookmarkClick(article: Article) {}
    fun onArticleDownloaded(article: Article) {}
    override fun onArticleShare(article: Article) {}
    override fun onArticleShared(article: Article) {}
    fun onArticleShareClick(article: Article) {}
    fun onArticleLinkClicked(article: Article, link: String?) {}

    // Sections and their headers
    override fun onSectionClick(section: HomeFeedSection) {}
    fun onSectionClicked(section: HomeFeedSection) {}
    override fun onSectionSelected(section: HomeFeedSection) {}
    /** A section header's "See all" (SeeAllClickListener): the screens handle it as a title click. */
    fun onSectionClick(type: ItemType, view: TextView?, cid: String?, date: Date?) {
        if (view != null) onSectionTitleClick(type, view, cid, date)
    }
    /**
     * A section header's image, its menu icon (SectionHeaderLinkClickListener): the screens handle
     * it as the section's menu (the home's feed picker for its news section).
     */
    fun onSectionLinkClick(type: ItemType, view: ImageView?) {
        if (view != null) onSectionMenuClick(type, view)
    }
    fun onSectionMenuClick(type: ItemType, view: ImageView) {}
    fun onSectionTitleClick(type: ItemType, view: TextView, cid: String?, date: Date?) {}
    fun onAction(type: ItemType, view: TextView?, cid: String?, date: Date?) {}
    fun onTypeImageClick(type: ItemType, view: ImageView) {}
    fun onTypeIconBound(type: ItemType, view: ImageView) {}
    fun onContentImageBound(type: ItemType, view: ImageView) {}
    fun onTypeDateBound(type: ItemType, view: TextView, text: String?, date: Date?) {}
    fun onSearchTypeChanged(type: ItemType, view: TextView, text: String?, date: Date?) {}
    fun onContentLabelBound(type: ItemType, view: TextView, city: String?, date: Date?) {}

    // Page sets and newspapers
    fun onPageSetClick(pageSet: PageSet, anchor: View) {}
    fun onPageSetMenuClick(pageSet: PageSet, anchor: View) {}
    fun onPageSetAnchored(pageSet: PageSet, anchor: View) {}
    override fun showPageSetMenu(pageSet: CollectionItem, anchor: View) {}
    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {}
    fun onNewspaperInfoClick(newspaperInfo: NewspaperInfo) {}

    // The list itself
    override fun onLoadingChanged(isLoading: Boolean) {}
    fun onRefreshChanged(isRefreshing: Boolean) {}
    fun onFilterChanged(isAll: Boolean) {}
    override fun onRefresh() {}
    fun onHeaderUpdate() {}
    fun onPageLoaded() {}
    fun onPageReset() {}
    fun onReset() {}
    fun onDataChanged() {}
    fun onSearchClick() {}
    fun onRetryClick() {}
    fun openHome() {}
}
