/*
 * Puts loaded blocks at the front of the feed's items, notifies the feed with them, and returns
 * them unchanged.
 */
package feed

import app.catalog.items2.ListItem

internal class AppendLoadedBlocks(private val feed: SectionFeedBase) : (List<ListItem>) -> List<ListItem> {

  override fun invoke(blocks: List<ListItem>): List<ListItem> {
    feed.items.addAll(0, blocks)
    feed.onDataReady(blocks)
    return blocks
  }
}
