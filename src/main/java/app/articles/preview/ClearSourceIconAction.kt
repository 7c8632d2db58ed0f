package app.articles.preview

import android.view.View
import app.di.AppComponent3
import app.settings3.AppConfig

object ClearSourceIconAction : (ArticleCardBase) -> Unit {
    override fun invoke(holder: ArticleCardBase) {
        val appConfig = AppComponent3.current.config
        // Only branded builds whose feed is not the publications RSS feed hide the divider; all
        // other builds leave it as is.
        if (appConfig.appMode.isBranded &&
            appConfig.oemBuildParams.feedType != AppConfig.NewsFeedApi.PublicationsRSSFeed
        ) {
            holder.divider?.visibility = View.GONE
        }
    }
}
