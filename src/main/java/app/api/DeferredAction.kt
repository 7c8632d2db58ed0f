/*
 * Runs one of two deferred jobs picked by kind. Kind 0 loads the article regions of a library item
 * and does nothing when the item is null. Any other kind counts an article read in the user's
 * state preferences, reports to analytics the first time the count reaches 10 or 30, and then
 * marks the pager view model as initialized.
 */
package app.api

import io.reactivex.functions.Action

import app.di.AppComponent3 as AppComponent
import app.article.ArticlePagerViewModel
import library.MyLibraryItem

class DeferredAction(private val kind: Int, private val target: Any?) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                (target as MyLibraryItem?)?.apply {
                    articleRegions?.load(null)
                }
            }
            else -> {
                val viewModel = target as ArticlePagerViewModel
                val settings = AppComponent.current().userSettings
                val preferences = settings.statePrefs
                val count = preferences.getInt("article_reads_count", 0) + 1
                preferences.edit().putInt("article_reads_count", count).apply()
                val preferences1 = settings.statePrefs

                // Only the first matching branch runs per call, so at 30 or more reads with both
                // flags unset the 30 event fires now and the 10 event on the next call.
                when {
                    count >= 30 && !preferences1.getBoolean("article_30_reads", false) -> {
                        viewModel.analyticsService.onSplashShown()
                        preferences1.edit().putBoolean("article_30_reads", true).apply()
                    }
                    count >= 10 && !preferences1.getBoolean("article_10_reads", false) -> {
                        viewModel.analyticsService.onTenArticlesRead()
                        preferences1.edit().putBoolean("article_10_reads", true).apply()
                    }
                }

                // Set on every call of this kind, whether or not a milestone fired.
                viewModel.isInitialized = true
            }
        }
    }
}
