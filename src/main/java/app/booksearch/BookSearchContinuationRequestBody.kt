/*
 * Request body pairing a continuation token with a size, both sent as given.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchContinuationRequestBody(
    @SerializedName("continuationToken") private val continuationToken: String,
    @SerializedName("size") private val size: Int,
)
