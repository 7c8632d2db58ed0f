/*
 * Chooses one loader from the OEM build parameters and keeps it in current. create checks in
 * order: news feed API None gives EmptyArticleListLoader. A home collection id gives a cached
 * BookmarksFeed. A publisher channel gives ProfileFeedLoader. Anything else gives a cached
 * LatestNewsFeed. Each chosen loader gets a ForcedLanguageProcessor listener.
 */
package feed

import app.di.AppComponent3 as AppComponent
import app.gallery.ServiceCursorHelper
import app.settings3.AppConfig
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import userprofile.UserProfile

/**
 * Holds the feed provider chosen from the build parameters of the app configuration.
 */
object FeedProvider {
  /**
   * Set the first time FeedProvider is accessed. create assigns current itself and returns the
   * same loader, so this line assigns it again.
   */
  var current: ArticleListLoader = FeedFactory.create()

  object FeedFactory {

    fun create(): ArticleListLoader {
      val service = ServiceCursorHelper.currentService()
      val config = AppComponent.current().appConfiguration
      val context = AppComponent.current().context
      val forcedLanguageProcessor = ForcedLanguageProcessor(context)
      val buildParams = config.oemBuildParams
      // With no news feed API, current is an empty loader.
      if (buildParams.newsFeedApi == AppConfig.NewsFeedApi.None) {
        current = EmptyArticleListLoader(service)
      }
      else if (buildParams.homeCollectionId.length > 0) {
        val profileId = buildParams.publisherChannel
        val collectionId = buildParams.homeCollectionId
        val collectionName = buildParams.homeCollectionName
        val collection = Collection()
        collection.id = collectionId
        collection.name = collectionName

        val bookmarksFeed = BookmarksFeed(service, profileId, collection)
        // This name is stored as collection_id on each cached article. For example, id "42" files
        // rows under "collectionz_42".
        val cacheName = "collectionz_" + buildParams.homeCollectionId
        current = CachedFeed(bookmarksFeed, cacheName)
      }
      else if (buildParams.publisherChannel.length > 0) {
        val userProfile = UserProfile(buildParams.publisherChannel, null)
        current = ProfileFeedLoader(service, userProfile)
      }
      else {
        val newsFeedLogic = LatestNewsFeed(service)
        // The account number in the name keeps saved home-feed articles separate per account.
        val cacheName = "homefeed_" + service?.accountNumber
        current = CachedFeed(newsFeedLogic, cacheName)
      }
      // Only the loader chosen here gets the listener. Calling create again builds a new loader
      // with a new processor.
      current.listeners.add(forcedLanguageProcessor)
      return current
    }
  }
}
