/*
 * Request pair of a contributor id and role, serialized from private fields.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

data class BookSearchContributorRequest(
    @SerializedName("id") private val id: Int,
    @SerializedName("role") private val role: String
)
