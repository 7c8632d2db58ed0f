/*
 * Passes every ArticleListener callback unchanged to a wrapped listener. Because the class is
 * open, a subclass can override only the callbacks it needs to change and inherit plain delegation
 * for the rest.
 */
package pelridor

import android.view.View
import app.activity.CollectionItem
import app.activity.Comment
import app.article2.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * Arguments are passed through exactly as received, nullable ones included, and nothing is
 * filtered or reordered, so the wrapped listener sees the same call sequence as this one.
 */
open class ForwardingListener(private val listener: ArticleListener) : ArticleListener {
    override fun onArticleShared(article: Article) {
        listener.onArticleShared(article)
    }

    override fun onArticleLinkOpened(article: Article, url: String?) {
        listener.onArticleLinkOpened(article, url)
    }

    override fun onSectionSelected(section: HomeFeedSection) {
        listener.onSectionSelected(section)
    }

    override fun onArticleSaved(article: Article) {
        listener.onArticleSaved(article)
    }

    override fun onToggled(showTrending: Boolean) {
        listener.onToggled(showTrending)
    }

    override fun onArticleLongClicked(article: Article) {
        listener.onArticleLongClicked(article)
    }

    override fun showPageSetMenu(pageSet: CollectionItem, anchor: View) {
        listener.showPageSetMenu(pageSet, anchor)
    }

    override fun onDismiss() {
        listener.onDismiss()
    }

    override fun onArticleAction(article: Article, comment: Comment?) {
        listener.onArticleAction(article, comment)
    }

    override fun onArticleClicked(article: Article, postId: String?) {
        listener.onArticleClicked(article, postId)
    }

    override fun onRefresh() {
        listener.onRefresh()
    }

    override fun onClose() {
        listener.onClose()
    }

    override fun onArticleMenu(view: View?, mArticle: Article) {
        listener.onArticleMenu(view, mArticle)
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        listener.onNewspaperSelected(newspaperInfo)
    }
}
