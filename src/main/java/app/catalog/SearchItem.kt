/*
 * A sealed hierarchy of search screen rows. Named items carry their text, while error, loading and
 * empty states are singleton objects, so a when over SearchItem can be exhaustive.
 */
package app.catalog

import com.google.gson.JsonObject

/**
 * Adapter items for search screen.
 */
sealed class SearchItem {
    open class NamedSearchItem(open val name: String) : SearchItem()

    open class StateItem : SearchItem()

    data class TrendingItem(override val name: String) : NamedSearchItem(name) {
        /**
         * Reads the name member as a string. If the member is missing, get returns null and the
         * call throws.
         */
        constructor(jsonData: JsonObject) : this(jsonData.get("name").asString)
    }
    data class StorySuggestionItem(override val name: String) : NamedSearchItem(name)
    data class HistoryItem(override val name: String): NamedSearchItem(name)
    object ErrorItem: StateItem()
    object LoadingItem: StateItem()
    object EmptyStateItem: StateItem()
}
