/*
 * One result group with an optional id, books and continuation token, each null when absent from
 * the response.
 */
package app.booksearch

import app.books2.Book
import com.google.gson.annotations.SerializedName

data class BookSearchGroupsResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("items") val items: List<Book>? = null,
    @SerializedName("continuationToken") val continuationToken: String? = null,
)
