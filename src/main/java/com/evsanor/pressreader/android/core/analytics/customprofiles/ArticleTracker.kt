/*
 * Reports article and page views to the custom tracking profiles linked to an article or issue.
 * Each track method gets an Observable of ProfileTracker from getProfileTrackers or
 * getIssueProfileTrackers and subscribes to it with a LambdaObserver. That observer calls track
 * once per emitted tracker, passing an event key and one placeholder pair. Errors are logged
 * through Timber, and completion is ignored.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import android.annotation.SuppressLint
import android.content.Context
import app.article2.Article
import app.article2.Issue
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import timber.log.Timber
@SuppressLint("CheckResult")
class ArticleTracker(context: Context) {

  /**
   * Every tracker lookup in this class goes through this object.
   */
  val trackerFactory = CatalogViewModel(context)

  fun trackArticleDetailed(
    article: Article,
  ) {
    // Sends "article.detailed" to each emitted tracker, with {articleId} filled from
    // article.getName(). The subscribe call returns nothing, so no handle to the subscription is
    // kept.
    getProfileTrackers(article)
      .subscribe(
        LambdaObserver(
          Consumer<ProfileTracker> { tracker ->
            tracker.track(
              "article.detailed",
              article.issue,
              Pair("{articleId}", article.getName())
            )
          },
          Consumer<Throwable> { Timber.e(it) },
          Functions.EMPTY_ACTION, Functions.emptyConsumer())
      )
  }

  fun trackArticlePreview(article: Article) {
    getProfileTrackers(article).subscribe(
      LambdaObserver(
        Consumer<ProfileTracker> { tracker ->
          tracker.track(
            "article.preview",
            article.issue,
            Pair("{articleId}", article.getName())
          )
        },
        Consumer<Throwable> { Timber.e(it) },
        Functions.EMPTY_ACTION, Functions.emptyConsumer())
    )
  }

  @Suppress("UNCHECKED_CAST")
  fun getProfileTrackers(article: Article): Observable<ProfileTracker> {
    val issue = article.issue
    return article.comments?.run {
      trackerFactory.getProfileTracker(this)
    } ?: if (issue != null && issue.getNewspaper() != null) {
      getIssueProfileTrackers(issue)
    } else Observable.empty()
  }


  fun getIssueProfileTrackers(issue: Issue): Observable<ProfileTracker> {
    return trackerFactory.getProfileTrackerForCid(issue)
  }

  /**
   * The page placeholder is the index as text, so index 3 gives {page} = "3".
   */
  fun trackPagePreview(pageIndex: Int, issue: Issue) {
    getIssueProfileTrackers(issue)
      .subscribe(
        LambdaObserver(
          Consumer<ProfileTracker> { tracker ->
            tracker.track(
              "pageview.preview",
              issue,
              Pair("{page}", "${pageIndex}")
            )
          },
          Consumer<Throwable> { Timber.e(it) },
          Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
      )
  }

  /** A page of the issue is viewed (as trackPagePreview reports the previews). */
  fun trackPage(pageNumber: Int, issue: Issue) {
    getIssueProfileTrackers(issue)
      .subscribe(
        LambdaObserver(
          Consumer<ProfileTracker> { tracker -> tracker.track("pageview", issue, Pair("{page}", "$pageNumber")) },
          Consumer<Throwable> { Timber.e(it) },
          Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
      )
  }
}
