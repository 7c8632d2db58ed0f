/*
 * Loads a social profile's collection items from the API one page at a time. source builds the
 * request from the current token. ParseBookmarksPage turns the response into a page and updates
 * lastToken and endReached on this feed. processItems then hands the processed items to
 * BookmarksMergeLambda, which can prefetch article layouts. reset clears only lastToken and leaves
 * endReached as it is.
 */
package feed

import app.catalog.items2.ListItem
import app.di.ComponentHolder
import app.gallery.ServiceCursorHelper
import app.pagepreview.LayoutSize
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

/**
 * Provider for the news feed.
 * Fetches the items of a social profile's collection, page by page.
 */
open class BookmarksFeed(service: Service,
                         val socialProfileId: String?,
                         val collection: Collection?,
                         val useContentProxy: Boolean = true,
                         val filterHiddenItems: Boolean = false) :
    ArticleListLoader(service) {

  /**
   * Must be assigned before an online processItems runs. PrefetchLayoutsCallable reads it for
   * articles that have no layout, and an unset lateinit throws.
   */
  lateinit var layoutSize: LayoutSize

  var endReached = false
  /**
   * Empty for the first page. ParseBookmarksPage replaces it with the response's Meta.LastToken,
   * so each later source call asks for the following page.
   */
  var lastToken = ""

  /**
   * ParseBookmarksPage reads this to decide whether an empty last page gets a DividerItem.
   * Subclasses can override it.
   */
  open val isPagingEnabled = true

  init {
    ComponentHolder.getInstance().showArticleOptions(this@BookmarksFeed)
  }

  override fun source(): Observable<List<ListItem>> {
    val collectionId = collection?.id
    val request = ApiRequest(ServiceCursorHelper.currentService(), "users/${URLEncoder.encode(socialProfileId.toString())}/collections/${URLEncoder.encode(collectionId)}/items")
    // The query always sends useContentProxy=true. The constructor flag controls only whether
    // redirects are followed.
    request.addQueryParameter("useContentProxy", "true")
    request.addQueryParameter("startToken", lastToken)
    request.addQueryParameter("limit", "18")
    request.followRedirects = useContentProxy
    // The request runs on the io scheduler. Its single response becomes one page of items, and
    // parsing it also updates lastToken and endReached on this feed.
    return request.get().subscribeOn(Schedulers.io()).flatMapObservable { ParseBookmarksPage(this@BookmarksFeed).invoke(it as JsonElement) }
  }

  override fun getRequestParams(): HashMap<String, String?> = hashMapOf("socialProfileId" to socialProfileId)

  override fun getSourceType() = "bookmarks"
  override fun isEndReached() = endReached
  override fun reset() {
    lastToken = ""
  }

  /**
   * The processed blocks go to BookmarksMergeLambda together with the raw items, whose articles
   * get layouts prefetched when online.
   */
  override fun processItems(items: List<ListItem>): Observable<List<ListItem>> =
      super.processItems(items).flatMap(BookmarksMergeLambda(items, this))
}
