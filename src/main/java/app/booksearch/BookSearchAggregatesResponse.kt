/*
 * Aggregates section of a search response, with helpers that turn each bucket list into app
 * models; both return an empty list when their list is null or empty.
 */
package app.booksearch

import app.books2.Category
import app.catalog.Language
import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesResponse(
    @SerializedName("category") val category: List<BookSearchAggregatesCategoryResponse>? = null,
    @SerializedName("language") val language: List<BookSearchAggregatesLanguageResponse>? = null,
) {
    fun toAggregateCategories(): List<Category> {
        if (category.isNullOrEmpty()) return emptyList()

        // Takes id, name and slug from the nested data and count from the bucket, so a bucket with
        // count 3 and data id 7 yields a Category with id 7 and count 3.
        return category.map { response ->
            Category(
                id = response.data.id,
                name = response.data.name,
                slug = response.data.slug,
                count = response.count
            )
        }
    }

    fun toAggregateLanguages(): List<Language> {
        if (language.isNullOrEmpty()) return emptyList()

        // Positional arguments are count, name, then code.
        return language.map { response ->
            Language(
                response.count,
                response.data.name,
                response.data.code
            )
        }
    }
}
