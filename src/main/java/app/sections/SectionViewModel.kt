package app.sections

import androidx.lifecycle.ViewModel
import app.items.ArticleItemHolder
import feed.BaseFeedLoader

/**
 * The section screens' model, scoped to their activity: per section id, the feed loader a screen
 * made (so a screen opened again for the same section reuses it) and the first article it showed
 * fully while scrolling.
 */
class SectionViewModel : ViewModel() {
    val feeds = HashMap<String, BaseFeedLoader>()
    val articles = HashMap<String, ArticleItemHolder>()
}
