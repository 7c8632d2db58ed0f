package flowapi

import android.view.View
import app.activity.CollectionItem
import app.activity.Comment
import app.article2.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * What the screens of an article flow ask of the router that holds them: open an article, its
 * comments, an issue, a home feed section, a page set's or an article's menu, and step back or end
 * the flow. The router keeps one in its view model (flowListener).
 */
interface CommentsListener2 {
    fun openNewspaper(newspaperInfo: NewspaperInfo)

    fun onArticleClicked(article: Article)

    fun onFlowEnded()

    fun onCommentsClicked(article: Article, comment: Comment?)

    fun onBackClicked()

    fun onHomeFeedSectionClicked(homeFeedSection: HomeFeedSection)

    fun onStateChanged(oldState: Boolean)

    fun onShowIssues()

    fun onPageSetClicked(pageSet: CollectionItem, anchor: View)

    fun onMenuClicked(view: View?, article: Article)

    fun onArticleOptionsClicked(article: Article)

    fun onArticleOpenRequested(article: Article)

    fun onArticlePreviewClicked(article: Article)

    fun onOpenInLibrary(article: Article, origin: String?)
}
