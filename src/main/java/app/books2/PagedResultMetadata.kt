/*
 * Optional total count and search aggregates for a page; as a data class it compares field by
 * field.
 */
package app.books2

import app.booksearch.BookSearchAggregatesResponse
import com.google.gson.annotations.SerializedName

data class PagedResultMetadata(

    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("aggregates")
    val aggregates: BookSearchAggregatesResponse? = null
)
