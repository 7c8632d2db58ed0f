/*
 * Shares a link preceded by a caller-supplied prefix and a blank line, then tracks the share
 * against the article or the issue.
 */
package app.torvilin

import android.app.Activity
import app.article2.Article
import app.article2.Issue

class ShareIssueLinkAction(
    private val sharer: ShareManager,
    private val activity: Activity,
    private val article: Article?,
    private val issue: Issue?,
    private val prefix: String)
    : Function1<String, Unit> {
    override fun invoke(link: String) {
        val message = String.format("%s\n\n%s", prefix, link)
        ShareManager.buildAndShare(sharer, activity, article, issue, message)
        ShareManager.trackShare(sharer, article, issue)
    }
}
