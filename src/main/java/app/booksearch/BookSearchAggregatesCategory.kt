/*
 * Request options for category aggregates; Gson leaves include out when it is null, and expand
 * defaults to true.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategory(
    @SerializedName("include") private val include: List<Int>? = null,
    @SerializedName("sort") private val sort: String,
    @SerializedName("expand") private val expand: Boolean = true,
    @SerializedName("parentId") private val parentId: Int?,
)
