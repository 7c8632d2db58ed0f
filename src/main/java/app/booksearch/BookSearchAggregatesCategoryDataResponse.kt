/*
 * Category data parsed by Gson, using zero or empty-string defaults for absent fields; parent can
 * nest another entry of the same type.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryDataResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("slug") var slug: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("parent") private var parent: BookSearchAggregatesCategoryDataResponse? = null,
)
