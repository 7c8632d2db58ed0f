package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import android.annotation.SuppressLint
import android.content.Context
import app.article2.Article
import app.article2.Issue
import eu.a_2
import gu.k_2
import timber.log.Timber
/**
 * Subscriptions are fire-and-forget. Tracker errors are only logged, never rethrown.
 */
@SuppressLint("CheckResult")
class ArticleTracker(context: Context) {

  val trackerFactory = CatalogViewModel(context)

  fun trackArticleDetailed(
    article: Article,
  ) {
    // Sends one "article.detailed" event to each tracker. The article name fills the {articleId}
    // placeholder.
    getProfileTrackers(article)
      .d(
        k_2(
          Consumer<ProfileTracker> { tracker ->
            tracker.track(
              "article.detailed",
              article.issue,
              Pair("{articleId}", article.getName())
            )
          },
          Consumer<Throwable> { Timber.e(it) },
          a_2.c)
      )
  }

  fun trackArticlePreview(article: Article) {
    getProfileTrackers(article).d(
      k_2(
        Consumer<ProfileTracker> { tracker ->
          tracker.track(
            "article.preview",
            article.issue,
            Pair("{articleId}", article.getName())
          )
        },
        Consumer<Throwable> { Timber.e(it) },
        a_2.c)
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
   * Page index is sent as text, e.g. page 3 becomes "3".
   */
  fun trackPagePreview(pageIndex: Int, issue: Issue) {
    getIssueProfileTrackers(issue)
      .d(
        k_2(
          Consumer<ProfileTracker> { tracker ->
            tracker.track(
              "pageview.preview",
              issue,
              Pair("{page}", "${pageIndex}")
            )
          },
          Consumer<Throwable> { Timber.e(it) },
          a_2.c
        )
      )
  }
}
