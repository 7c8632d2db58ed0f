/*
 * Language data parsed by Gson; each field falls back to an empty string when it is absent from
 * the response.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageDataResponse(
    @SerializedName("alpha2") private var alpha2: String = "",
    @SerializedName("code") var code: String = "",
    @SerializedName("name") var name: String = "",
)
