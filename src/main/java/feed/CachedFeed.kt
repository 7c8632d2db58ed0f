/*
 * Wraps another loader and stores its JSON results in the local articles table, tagged with
 * cacheFileName. The provider's resultCallback is replaced by an adapter around this wrapper.
 * Online, source, processItems, reset and getSourceType pass through to the provider. Offline,
 * source reads the saved articles back through LoadCollectionArticles and JsonItemsConverter, and
 * SetLoadedAction runs on success. Setting service updates both this wrapper and the provider.
 */
package feed

import android.content.ContentValues
import app.articleparser.ArticleJsonParser
import app.catalog.items2.FeedItemFactory
import app.catalog.items2.ListItem
import app.core.NetworkUtils
import app.db.BaseDatabaseDao
import app.di.AppComponent3 as AppComponent
import json.JsonHelper
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.io.IOException

/**
 * Wraps a feed provider and keeps the loaded articles in the local database,
 * so they can be shown while the device is offline.
 */
class CachedFeed<T : ArticleListLoader>(val provider: T, val cacheFileName: String) : ArticleListLoader(provider.service) {
  /**
   * isEndReached reads this flag. When it is true and there is no network, the feed reports its
   * end.
   */
  var hasCache = false

  val articleStore = BaseDatabaseDao(AppComponent.current().databaseHelper)

  init {
    // Done at construction, so results the provider reports go through this wrapper from the first
    // load on.
    provider.resultCallback = ResultCallbackAdapter(this)
  }

  override fun processItems(items: List<ListItem>): Observable<List<ListItem>> = provider.processItems(items)

  override fun notifyResult(array: JsonArray, startIndex: Int, endIndex: Int) {
    try {
      // startIndex and endIndex are ignored and the whole array is saved. An IOException is only
      // logged, so saving never fails the caller's load.
      saveArticles(array)
    } catch(e: IOException) {
      Timber.d(e)
    }
  }

  fun saveArticles(data: JsonArray?) {
    if(data == null) return
    val database = articleStore.databaseHelper.openDatabase()
    // All rows of one page go into one transaction. It commits only if setTransactionSuccessful is
    // reached, and the finally block always ends it.
    database.beginTransaction()
    try {
      for(element in data) {
        // A failure on one element, such as a missing Data/data field, a parse error or
        // insertOrThrow throwing, is logged and skipped. The other articles of the page are still
        // saved.
        try {
          // The article is parsed only to check its tags and read its id. The stored article_json
          // is the whole element, wrapper included.
          val article = ArticleJsonParser.parseArticle(JsonHelper.getElement(element, "Data", "data").asJsonObject)
          // Articles without tags are skipped.
          if(article.tags.isEmpty()) continue
          val values = ContentValues()
          values.put("article_id", article.articleId)
          values.put("collection_id", cacheFileName)
          values.put("article_json", element.toString())
          database.insertOrThrow("articles", null, values)
        } catch(t: Throwable) {
          Timber.d(t)
        }
      }
      database.setTransactionSuccessful()
    } catch(e: Exception) {
      Timber.d(e)
    } finally {
      database.endTransaction()
    }
  }

  override fun reset() = provider.reset()

  override var service: Service
    get() = super.service
    set(s) {
      super.service = s
      // Forwarding keeps the provider's requests on the same service as this wrapper.
      provider.service = s
    }

  /**
   * Offline, the end is reported while a cache exists; online, the provider decides.
   */
  override fun isEndReached() = (!NetworkUtils.isNetworkConnected() && hasCache) || provider.isEndReached()
  override fun getSourceType(): String = provider.getSourceType()

  // Offline: the articles saved for this feed are read back from the database.
  override fun source(): Observable<List<ListItem>> = if(!NetworkUtils.isNetworkConnected()) {
    // Offline, an error while reading the cache is replaced by CacheErrorFallback's value instead
    // of failing the stream.
    Single.fromCallable(LoadCollectionArticles(this))
        .map(JsonItemsConverter(FeedItemFactory()))
        .map<List<ListItem>> { it }
        .doOnSuccess(SetLoadedAction(this))
        .onErrorReturn(CacheErrorFallback()).toObservable()
  }
  else provider.source()
}
