/*
 * Shares an article link with the article's headline above it, then records the share for
 * analytics.
 */
package app.torvilin

import android.app.Activity
import app.article2.Article

class ShareArticleLinkAction(private val article: Article,
                             private val sharer: ShareManager,
                             private val activity: Activity)
    : Function1<String, Unit> {
    override fun invoke(link: String) {
        // For example, headline Rain and link L give "Rain\n\nL"; a missing headline leaves the
        // first line empty.
        val message = String.format("%s\n\n%s", article.getHeadline(true)?.text ?: "", link)
        val issue = article.issue
        ShareManager.buildAndShare(sharer, activity, article, issue, message)
        ShareManager.trackShare(sharer, article, issue)
    }
}
