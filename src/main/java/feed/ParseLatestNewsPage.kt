/*
 * Parses one latest-news response for LatestNewsFeed, using lowercase keys items, meta and
 * lastToken. It updates the feed's lastToken. A null or empty items value ends paging with a
 * single DividerItem. A non-empty array has its articles fetched, and any other shape is an
 * IOException error. Unlike the bookmarks parser, it applies no hidden-item filter and always adds
 * the divider.
 */
package feed

import app.catalog.items2.DividerItem
import app.catalog.items2.ListItem
import com.google.gson.JsonElement
import io.reactivex.Observable
import java.io.IOException

class ParseLatestNewsPage(val feed: LatestNewsFeed) : (JsonElement) -> Observable<List<ListItem>> {

  override fun invoke(element: JsonElement): Observable<List<ListItem>> {
    // Inside run, lastToken, endReached, fetchArticles and getRequestParams refer to the feed.
    // Because run is inline, each return leaves invoke directly.
    feed.run {
      val root = element.asJsonObject

      if (root.has("items")) {
        val meta = root["meta"].asJsonObject

        // If there's a `lastToken`, update the `lastToken`.
        if (meta.has("lastToken") && !meta.get("lastToken").isJsonNull) {
          lastToken = meta.get("lastToken").asString
        }

        val items = root["items"]

        // A null items value is treated like an empty array: the end is marked and one DividerItem
        // is the whole page.
        if (items.isJsonNull) {
          endReached = true
          val list = ArrayList<ListItem>()
          list.add(DividerItem())
          return Observable.just<List<ListItem>>(list)
        }

        if (items.isJsonArray) {
          val array = items.asJsonArray
          if (array.size() == 0) {
            endReached = true
            val list = ArrayList<ListItem>()
            list.add(DividerItem())
            return Observable.just<List<ListItem>>(list)
          }
          return fetchArticles(array, getRequestParams()).toObservable()
        }
      }
      // Reached when items is missing, or is present but neither null nor an array.
      return Observable.error<List<ListItem>>(IOException("Something went wrong"))
    }
  }
}
