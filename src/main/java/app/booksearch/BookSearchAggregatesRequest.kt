/*
 * Request body asking for both language and category aggregates.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesRequest(
    @SerializedName("language") private val language: BookSearchAggregatesLanguage? = null,
    @SerializedName("category") private val category: BookSearchAggregatesCategory? = null,
) {
    companion object Factory {
        /**
         * Both parts sort by "alpha"; with no argument parentId is null, and Gson then leaves it
         * out of the category options.
         */
        fun create(parentId: Int? = null) =
            BookSearchAggregatesRequest(
                language = BookSearchAggregatesLanguage(sort = "alpha"),
                category = BookSearchAggregatesCategory(sort = "alpha", parentId = parentId)
            )
    }
}
