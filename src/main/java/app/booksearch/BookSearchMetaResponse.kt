/*
 * Response metadata; total stays private, while aggregates is exposed for the mapping helpers.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchMetaResponse(
    @SerializedName("total") private val total: Int? = null,
    @SerializedName("aggregates") val aggregates: BookSearchAggregatesResponse? = null,
)
