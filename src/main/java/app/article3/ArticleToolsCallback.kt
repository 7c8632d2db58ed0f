/*
 * Sends the tool block's share, comment, bookmark, more and listen actions for one article either
 * to the native reading flow or to app-wide services.
 */
package app.article3

import android.view.View
import app.article2.Article
import app.di.AppComponent3
import com.evsanor.pressreader.android.reading.nativeflow.ArticleNativeFlow
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import kotlin.math.roundToInt

class ArticleToolsCallback(
    private val item: Article,
    private val host: ArticleNativeFlow
) : ArticleToolsBlock.ActionListener {
    override fun onShareRequested() {
        // Sharing is skipped when the flow has no service.
        val service = host.service ?: return
        AppComponent3.current().shareManager.share(host.fragment.requireActivity(), service, item)
    }

    override fun onCommentRequested() {
        AppComponent3.current().libraryCache.showComments(host.fragment.requireContext(), item, null, false, null)
    }

    override fun onBookmarkRequested() {
        host.openArticle(item)
    }

    override fun onMoreRequested(anchor: View) {
        // The popup is placed at the anchor's x and y, each rounded to the nearest integer;
        // without article actions nothing happens.
        host.articleActions?.showPopup(anchor.x.roundToInt(), anchor.y.roundToInt(), anchor, item, false)
    }

    override fun onListenRequested() {
        // The radio reads the article (the presenter's article bundle).
        host.articleActions?.showArticleOrLibraryItem(item)
    }
}
