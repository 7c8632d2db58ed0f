/*
 * Copies a page of items into a new list. When the feed's filterHiddenItems flag is set, items of
 * type 8 are dropped; otherwise every item is kept in order.
 */
package feed

import app.catalog.items2.ListItem

internal class FilterHiddenItems(private val feed: BookmarksFeed) : io.reactivex.functions.Function<List<ListItem>, List<ListItem>> {

  override fun apply(articles: List<ListItem>): List<ListItem> {
    val list = ArrayList<ListItem>()
    val iterator = articles.iterator()
    while (iterator.hasNext()) {
      val article = iterator.next()
      // The flag is read from the feed on every apply, so a change to it affects later pages.
      if (feed.filterHiddenItems && article.type == 8) continue
      list.add(article)
    }
    return list
  }
}
