/*
 * Hides a card's divider when the app runs as a smart edition and its news feed API is anything
 * but the publications RSS feed; otherwise it changes nothing.
 */
package app.articles.preview

import android.view.View
import app.di.AppComponent3
import app.settings3.AppConfig

object ClearSourceIconAction : (ArticleCardBase) -> Unit {
    override fun invoke(holder: ArticleCardBase) {
        val appConfig = AppComponent3.current().appConfiguration
        if (appConfig.appMode.isSmartEdition &&
            appConfig.oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.PublicationsRSSFeed
        ) {
            holder.dividerView?.visibility = View.GONE
        }
    }
}
