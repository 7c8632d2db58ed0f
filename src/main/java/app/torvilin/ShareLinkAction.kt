/*
 * Shares the link text unchanged for the given article or issue, then records the share, in that
 * order.
 */
package app.torvilin

import android.app.Activity
import app.article2.Article
import app.article2.Issue

class ShareLinkAction(
    private val sharer: ShareManager,
    private val activity: Activity,
    private val article: Article?,
    private val issue: Issue?)
    : Function1<String, Unit> {
    override fun invoke(link: String) {
        ShareManager.buildAndShare(sharer, activity, article, issue, link)
        ShareManager.trackShare(sharer, article, issue)
    }
}
