/*
 * Runs in the background for BookmarksMergeLambda. For each ArticleItem in the raw items that has
 * no layout, it picks one through the feed's layoutSize, stores it on the article and starts a
 * Glide preload of its URL. It returns flowBlocks untouched.
 */
package feed

import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.di.AppComponent3 as AppComponent
import com.bumptech.glide.Glide
import java.util.concurrent.Callable

internal class PrefetchLayoutsCallable(private val result: List<ListItem>, private val feed: BookmarksFeed, private val flowBlocks: List<ListItem>) : Callable<List<ListItem>> {

  override fun call(): List<ListItem> {
    for (item in result) {
      if (item is ArticleItem) {
        val article = item.article
        // Articles that already have a layout are left alone. If findBestFit returns null, the
        // layout stays null and nothing is preloaded.
        if (article.layout == null) {
          val layout = feed.layoutSize.findBestFit(article)
          if (layout != null) {
            article.layout = layout
            Glide.with(AppComponent.current().context).load(layout.url).preload()
          }
        }
      }
    }
    return flowBlocks
  }
}
