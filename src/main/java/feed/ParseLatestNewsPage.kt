package feed

import app.catalog.items2.DividerItem
import app.catalog.items2.ListItem
import com.google.gson.JsonElement
import java.io.IOException

class ParseLatestNewsPage(val feed: LatestNewsFeed) : (JsonElement) -> zt.l_2<List<ListItem>> {

  override fun invoke(element: JsonElement): zt.l_2<List<ListItem>> {
    feed.run {
      val root = element.asJsonObject

      if (root.has("items")) {
        val meta = root["meta"].asJsonObject

        // If there's a `lastToken`, update the `lastToken`.
        if (meta.has("lastToken") && !meta.get("lastToken").isJsonNull) {
          lastToken = meta.get("lastToken").asString
        }

        val items = root["items"]

        // A null "items" and an empty array are handled the same way: end reached, one divider.
        if (items.isJsonNull) {
          endReached = true
          val list = ArrayList<ListItem>()
          list.add(DividerItem())
          return zt.l_2.j<List<ListItem>>(list)
        }

        if (items.isJsonArray) {
          val array = items.asJsonArray
          if (array.size() == 0) {
            endReached = true
            val list = ArrayList<ListItem>()
            list.add(DividerItem())
            return zt.l_2.j<List<ListItem>>(list)
          }
          return fetchArticles(array, requestParams).t()
        }
      }
      // A response without "items", or "items" of any other type, becomes an error result.
      return lu.j_2<List<ListItem>>(eu.a_2.l_2(IOException("Something went wrong")))
    }
  }
}
