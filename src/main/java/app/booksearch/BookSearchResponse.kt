/*
 * Holds a book search reply with optional metadata and result groups, both mapped from JSON by
 * Gson.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchResponse(
	@SerializedName("meta") val meta: BookSearchMetaResponse? = null,
	@SerializedName("groups") val groups: List<BookSearchGroupsResponse>? = null,
)
