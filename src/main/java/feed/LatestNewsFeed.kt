package feed

import app.api.FeedRequestHelper
import app.catalog.items2.ListItem
import app.mappers.MapperFunctionAdapter
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest

/**
 * Fetches the latest news feed, page by page.
 */
class LatestNewsFeed(service: Service?) : ArticleListLoader(service) {

  var endReached = false

  private val feedRequestHelper = FeedRequestHelper()

  var lastToken = ""

  override fun load(): zt.l_2<List<ListItem>> {
    val request = ApiRequest(mService, "v1/publications/feed/latest-news")

    // Supply the next token.
    request.addQueryParameter("token", lastToken)

    // Supply limit.
    request.addQueryParameter("limit", "18")

    // Numeric field mask sent as is, in decimal.
    request.addQueryParameter("articleFields", 3439.toString())

    // Make a GET-request and parse the page.
    return ku.b_2(request.get().n().l(vu.a_2.b), MapperFunctionAdapter(1, ParseLatestNewsPage(this@LatestNewsFeed)))
  }

  override fun getViewType() = "bookmarks"
  /**
   * Returns endReached itself, which becomes true only after an empty page.
   */
  override fun hasMore() = endReached

  override fun reset() {
    // Both the end flag and the token are cleared, so loading starts again from the first page.
    endReached = false
    lastToken = ""
  }
}
