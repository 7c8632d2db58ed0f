/*
 * One category aggregate bucket, holding its count and category data; the data is an empty entry
 * when absent.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("count") var count: Int = 0,
    @SerializedName("data") var data: BookSearchAggregatesCategoryDataResponse = BookSearchAggregatesCategoryDataResponse(),
)
