/*
 * Describes a book search request body for Gson to map to JSON: an optional text query, filter
 * lists, a cover filter, flags, a result size, grouping and aggregates.
 */
package app.booksearch

import com.google.gson.annotations.SerializedName

/**
 * Only size (100) and flag (empty) have non-null defaults; by default Gson leaves null fields out
 * of the JSON.
 */
data class BookSearchRequestDto(
	@SerializedName("query") val query: String? = null,
	@SerializedName("language") val language: List<String>? = null,
	@SerializedName("category") val category: List<Int>? = null,
	@SerializedName("series") val series: List<Int>? = null,
	@SerializedName("contributor") val contributor: List<BookSearchContributorRequest>? = null,
	@SerializedName("hasCover") val hasCover: Boolean? = null,
	@SerializedName("size") val size: Int = 100,
	@SerializedName("flag") val flag: List<BookFlag> = emptyList(),
	@SerializedName("groupBy") val groupBy: String? = null,
	@SerializedName("aggregates") val aggregates: BookSearchAggregatesRequest? = null,
	@SerializedName("publisher") val publisher: List<Int>? = null
)
