package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import app.activity.CollectionItem
import app.activity.Comment
import app.article2.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import pelridor.ArticleActionListener
import pelridor.ArticleListener

/**
 * Hands the callbacks of article list rows (ArticleListener, which ArticleAdapter takes) to a
 * screen that handles article actions (ArticleActionListener): the search results and the home feed.
 * The section headers' callbacks (SeeAllClickListener, SectionHeaderLinkClickListener) take the list's
 * listener as an ArticleActionListener: the bridge is one too, handing them to its screen.
 */
class ArticleActionBridge(private val target: ArticleActionListener) : ArticleListener, ArticleActionListener by target {
    override fun onArticleClick(article: Article, comment: Comment?) = target.openArticle(article)
    override fun onArticleOpen(article: Article) = target.openArticle(article)
    override fun openArticle(article: Article) = target.openArticle(article)
    override fun onArticleDetail(article: Article, comment: Comment?) = target.openArticleInfo(article)
    override fun openArticleDetails(article: Article) = target.openArticleInfo(article)
    override fun onArticleMenu(view: View?, article: Article) = target.onArticleMenuClick(view, article)
    override fun onArticleMenuClick(view: View?, article: Article) = target.onArticleMenuClick(view, article)
    override fun onArticleSaved(article: Article) = target.onArticleSaved(article)
    override fun onArticleLinkOpened(article: Article, url: String?) = target.onArticleLinkClicked(article, url)
    override fun onSectionClick(section: HomeFeedSection) = target.onSectionClicked(section)
    override fun openSection(section: HomeFeedSection) = target.onSectionClicked(section)
    override fun showPageSetMenu(pageSet: CollectionItem, anchor: View) = target.showPageSetMenu(pageSet, anchor)
    override fun openNewspaper(newspaperInfo: NewspaperInfo) = target.onNewspaperSelected(newspaperInfo)
}
