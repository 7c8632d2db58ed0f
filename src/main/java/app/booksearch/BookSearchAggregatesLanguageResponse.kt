/*
 * One language aggregate bucket with its count and language data; unlike categories, its id is a
 * private string.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageResponse(
    @SerializedName("id") private var id: String = "",
    @SerializedName("count") var count: Int = 0,
    @SerializedName("data") var data: BookSearchAggregatesLanguageDataResponse = BookSearchAggregatesLanguageDataResponse(),
)
