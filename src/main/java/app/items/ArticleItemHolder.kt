package app.items

import app.catalog.items2.ListItem

/**
 * One entry of an article list: the list item and the columns it spans in the two-column grid (the
 * full width unless the list's styling pairs it with its neighbour, which sets 1).
 */
open class ArticleItemHolder(val item: ListItem) {
    var span: Int = 2

    /** The span under the name the adapter uses for the holder's block (1 paired, 2 full width). */
    var type: Int
        get() = span
        set(value) {
            span = value
        }

    fun itemId(): Long = item.itemId

    fun viewType(): Int = item.type
}
