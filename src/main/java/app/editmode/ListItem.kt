/*
 * Models edit-mode list rows as a sealed type. Each subclass carries a fixed view type and wraps
 * its payload in a one-element items list. equals compares class, view type and items, while
 * isSameItem is a looser identity check: newspapers match by id, and description rows match by
 * header type.
 */
package app.editmode

import com.evsanor.pressreader.android.core.catalog.Newspaper

sealed class ListItem<T>(item: Any, val viewType: Int) {

    enum class HeaderType {
        Normal,
        Big,
        Top,
    }

    var items = listOf<T>()

    init {
        // The unchecked cast relies on each subclass passing a payload of type T. A
        // DescriptionItem with text "A" and description "B" holds items [[A, B]].
        items = listOf(item as T)
    }

    abstract fun isSameItem(item: ListItem<*>): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ListItem<*>

        if (viewType != other.viewType) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + items.hashCode()
        return result
    }

    class NewspaperItem(newspaper: Newspaper) : ListItem<Newspaper>(newspaper, 1) {
        /**
         * Two newspaper rows count as the same item when their newspapers share an id, even if
         * other fields differ.
         */
        override fun isSameItem(item: ListItem<*>) = item.viewType == viewType
                && item is NewspaperItem && items.first().id == item.items.first().id
    }

    class DescriptionItem(val text: String, val description: String, val headerType: HeaderType) : ListItem<List<String>>(listOf(text, description), 2) {
        /**
         * Description rows match on header type alone, so their text can change while the row
         * keeps its identity.
         */
        override fun isSameItem(item: ListItem<*>) = item.viewType == viewType && item is DescriptionItem
                && headerType == item.headerType
    }
}
