/*
 * Turns one collection-items response into a page. It copies Meta.LastToken into the feed and
 * marks the end on an empty Items array. Otherwise it fetches the articles through the feed and
 * filters hidden items. Any other shape becomes an IOException error.
 */
package feed

import app.catalog.items2.DividerItem
import app.catalog.items2.ListItem
import com.google.gson.JsonElement
import io.reactivex.Observable
import java.io.IOException

class ParseBookmarksPage internal constructor(private val feed: BookmarksFeed) : (JsonElement) -> Observable<List<ListItem>> {

  override fun invoke(element: JsonElement): Observable<List<ListItem>> {
    val root = element.asJsonObject
    if (root.has("Items")) {
      // Meta is required whenever Items is present. If it is absent, root["Meta"] is null and
      // asJsonObject throws.
      val meta = root["Meta"].asJsonObject
      // A missing or null LastToken keeps the previous token, so the next request sends the same
      // startToken.
      if (meta.has("LastToken") && !meta["LastToken"].isJsonNull) {
        feed.lastToken = meta["LastToken"].asString
      }

      val itemsJson: JsonElement = root["Items"]
      if (itemsJson.isJsonArray) {
        val articlesJson = itemsJson.asJsonArray
        when(articlesJson.size()) {
          0 -> {
            // An empty array ends paging. With paging enabled a single DividerItem is emitted;
            // otherwise the list is empty.
            feed.endReached = true
            val list = ArrayList<ListItem>()
            if (feed.isPagingEnabled)
              list.add(DividerItem())
            return Observable.just<List<ListItem>>(list)
          }

          else -> return feed.fetchArticles(articlesJson, feed.getRequestParams()).map(FilterHiddenItems(feed)).toObservable()
        }
      }
    }
    // Reached when Items is missing or is not an array.
    return Observable.error<List<ListItem>>(IOException("Something went wrong"))
  }
}
