/*
 * Base row tagged with an ItemType. Its id and title getters are final, and the type number stays
 * 1 unless a subclass such as PublicationItem2 overrides it.
 */
package app.catalog.items2

open class TypedItem(@JvmField val type: ItemType) : ListItem {
    enum class ItemType {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS
    }

    final override fun getItemId(): Long = hashCode().toLong()
    final override fun getTitle2(): String? = null
    override fun getType(): Int = 1
}
