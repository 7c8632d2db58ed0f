/*
 * Request options for language aggregates: like the category options, but with string includes and
 * no parentId.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguage(
    @SerializedName("include") private val include: List<String>? = null,
    @SerializedName("sort") private val sort: String,
    @SerializedName("expand") private val expand: Boolean = true,
)
