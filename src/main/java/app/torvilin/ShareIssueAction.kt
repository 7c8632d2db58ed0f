/*
 * Takes an (issue, link) pair and finds the publication by the first four characters of the issue
 * id. It shares the link with an Issue built from that id and the publication's title, then
 * reports an issue view.
 */
package app.torvilin

import android.app.Activity
import android.text.TextUtils
import app.di.AppComponent3
import app.article2.Issue
import analytics3.AnalyticsTracker

class ShareIssueAction(
    private val sharer: ShareManager,
    private val activity: Activity)
    : Function1<Pair<*, *>, Unit> {
    override fun invoke(value: Pair<*, *>) {
        val issue = value.first as String?
        val link = value.second as String
        val publication = AppComponent3.current().bookDb
            .findNewspaper(null, if(!TextUtils.isEmpty(issue)) issue!!.substring(0, 4) else null)
        ShareManager.buildAndShare(sharer, activity, null, Issue(issue, if (publication != null) publication.title else ""), link)
        sharer.analyticsTracker.onContentViewed(AnalyticsTracker.ContentType.Issue,"")
    }
}
