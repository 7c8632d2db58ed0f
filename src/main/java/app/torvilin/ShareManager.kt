/*
 * Shares content through the system chooser and reports shares to analytics. share asks the use
 * case for an article's link and subscribes to it with a consumer that wraps
 * ShareArticleLinkAction. The action classes call buildAndShare and then trackShare from the
 * companion, so analytics are recorded after the chooser is started. buildAndShare derives a
 * subject and a text prefix from the article or issue and passes them to launchShareChooser, which
 * sends a plain-text ACTION_SEND intent.
 */
package app.torvilin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import analytics3.AnalyticsTracker
import analytics3.CompositeAnalyticsTracker
import app.consumers.DispatchingLambdaConsumer
import app.db.CatalogRepository
import app.article2.Article
import app.article2.Issue
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import java.text.SimpleDateFormat
import java.util.Locale

class ShareManager(
    val sharingUseCase: ShareTextSource,
    val newspaperProvider: CatalogRepository,
    val analyticsTracker: CompositeAnalyticsTracker) {

    /**
     * Passes the article's own issue and no set or pages, so the use case takes its article
     * branch.
     */
    fun share(activity: Activity, service: Service, article: Article) {
        sharingUseCase.createShareText(activity, service, article, article.issue, null, null)
            .subscribe(DispatchingLambdaConsumer(1, ShareArticleLinkAction(article, this, activity)))
    }

    companion object {
        fun buildAndShare(sharer: ShareManager, activity: Activity,  article: Article?, pIssue: Issue?, link: String) {
            // An explicit issue wins over the article's own issue.
            val issue = pIssue ?: article?.issue

            // The subject is the article headline when there is an article; otherwise it is the
            // issue title followed by its date in "MMM d yyyy" form.
            val title = when {
                article != null -> article.getHeadline(true)?.text ?: ""
                issue != null -> {
                    val date = SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issue.date)
                    String.format("%s %s", issue.title, date)
                }
                else -> ""
            }

            // Whenever there is an issue, the body starts with its title and its date in the app's
            // date_format_1 pattern plus a blank line, even when an article is shared.
            val bonus = if (issue != null) {
                String.format(
                    "%s %s\n\n",
                    issue.title,
                    issue.formatDate(activity.getString(R.string.date_format_1), Locale.getDefault())
                )
            } else ""

            launchShareChooser(activity, title, bonus + link)
        }

        fun launchShareChooser(activity: Activity, title: String, content: String) {
            // Stores the calling package under both the AndroidX and the support-library extra
            // keys.
            val intent = Intent().setAction(Intent.ACTION_SEND)
                .putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                .putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                .addFlags(524288)

            var context = activity as Context
            // Walks the ContextWrapper chain until it finds an Activity. Because the start is
            // already an Activity, the first pass adds the calling component under both keys and
            // stops.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity.componentName.apply {
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", this)
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", this)
                    }
                    break
                }
                context = context.baseContext
            }

            intent.putExtra(Intent.EXTRA_TEXT, content as CharSequence).putExtra(Intent.EXTRA_SUBJECT, title).type = "text/plain"
            // The apply block removes any stream, clip data and read-URI grant flag, so the intent
            // carries only the plain text.
            val chooser = activity.getString(R.string.system_sharing).apply {
                intent.action = Intent.ACTION_SEND
                intent.removeExtra(Intent.EXTRA_STREAM)
                intent.clipData = null; intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
            }
            activity.startActivity(Intent.createChooser(intent, chooser))
        }

        /**
         * An article share reports the article slug. An issue share reports the publication's
         * slug, or the raw catalog id when no publication is found. With neither an article nor an
         * issue, nothing is tracked.
         */
        fun trackShare(sharer: ShareManager, article: Article?, issue: Issue?) {
            val tracker = sharer.analyticsTracker
            when {
                article != null -> {
                    tracker.onContentViewed(AnalyticsTracker.ContentType.Article, article.buildSlug())
                }
                issue != null -> {
                    sharer.newspaperProvider.findNewspaper(null, issue.catalogId)?.let { publication ->
                        tracker.onContentViewed(AnalyticsTracker.ContentType.Issue, publication.slug)
                    } ?: kotlin.run {
                        tracker.onContentViewed(AnalyticsTracker.ContentType.Issue, issue.catalogId)
                    }
                }
            }
        }
    }
}
