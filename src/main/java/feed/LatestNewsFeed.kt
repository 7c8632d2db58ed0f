package feed

import app.catalog.items2.ListItem
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest

/**
 * Fetches the latest news feed, page by page.
 */
class LatestNewsFeed(service: Service) : ArticleListLoader(service) {

  var endReached = false

  var lastToken = ""

  override fun source(): Observable<List<ListItem>> {
    val request = ApiRequest(service, "v1/publications/feed/latest-news")

    // Supply the next token.
    request.addQueryParameter("token", lastToken)

    // Supply limit.
    request.addQueryParameter("limit", "18")

    // Numeric field mask sent as is, in decimal.
    request.addQueryParameter("articleFields", 3439.toString())

    // Make a GET-request and parse the page.
    return request.get().subscribeOn(Schedulers.io()).flatMapObservable { ParseLatestNewsPage(this@LatestNewsFeed).invoke(it as JsonElement) }
  }

  override fun getSourceType() = "bookmarks"
  /**
   * Returns endReached itself, which becomes true only after an empty page.
   */
  override fun isEndReached() = endReached

  override fun reset() {
    // Both the end flag and the token are cleared, so loading starts again from the first page.
    endReached = false
    lastToken = ""
  }
}
