package feed

import app.catalog.items2.DividerItem
import app.catalog.items2.ListItem
import com.google.gson.JsonElement
import onboarding2.ConsumerFunctionAdapter
import java.io.IOException

class ParseBookmarksPage internal constructor(private val feed: BookmarksFeed) : (JsonElement) -> zt.l_2<List<ListItem>> {

  override fun invoke(element: JsonElement): zt.l_2<List<ListItem>> {
    val root = element.asJsonObject
    if (root.has("Items")) {
      val meta = root["Meta"].asJsonObject
      // A missing or null token keeps the previous one, so the next request repeats the same start
      // token.
      if (meta.has("LastToken") && !meta["LastToken"].isJsonNull) {
        feed.lastToken = meta["LastToken"].asString
      }

      val itemsJson: JsonElement = root["Items"]
      if (itemsJson.isJsonArray) {
        val articlesJson = itemsJson.asJsonArray
        when(articlesJson.size()) {
          // An empty page marks the end; the divider is added only when paging is enabled, so the
          // list may be empty.
          0 -> {
            feed.endReached = true
            val list = ArrayList<ListItem>()
            if (feed.isPagingEnabled)
              list.add(DividerItem())
            return zt.l_2.j<List<ListItem>>(list)
          }

          else -> return mu.r_2(feed.fetchArticles(articlesJson, feed.requestParams), ConsumerFunctionAdapter(3, FilterHiddenItems(feed))).t()
        }
      }
    }
    // A response without "Items", or with "Items" that is not an array, becomes an error result.
    return lu.j_2<List<ListItem>>(eu.a_2.l_2(IOException("Something went wrong")))
  }
}
