/*
 * Converts a book search response into books grouped by category, plus category and language
 * aggregates. The JSON is parsed into BookSearchResponse, each usable group becomes a
 * CategoryBooksPage that keeps its continuation token, and the aggregates are copied alongside.
 */
package app.books

import app.books2.BooksAggregates
import app.books2.BooksByCategoryWithAggregates
import app.books2.CategoryBooksPage
import app.books2.Category
import app.catalog.Language
import app.booksearch.BookSearchResponse
import app.files.JsonUtils
import com.google.gson.JsonElement

class BookSearchMapper(private val repository: BooksRepository) :
    Function1<JsonElement, BooksByCategoryWithAggregates> {

    override fun invoke(response: JsonElement): BooksByCategoryWithAggregates = repository.run {
        // Anything but a JSON object, such as an array, a primitive or JSON null, leaves
        // searchResponse null.
        val searchResponse = response.takeIf { it.isJsonObject }?.let { bodyJson ->
            JsonUtils.defaultGson.fromJson(bodyJson, BookSearchResponse::class.java)
        }

        // A missing response or one without groups gives an empty list and no aggregates.
        if (searchResponse?.groups == null) {
            BooksByCategoryWithAggregates(emptyList(), null)
        } else {
            // Groups without an id or with no items are dropped; for example, groups with ids 1
            // (two items), null, and 3 (no items) leave only group 1.
            val searchResponseGroups = searchResponse
                .groups
                ?.filter { group ->
                    group.id != null && !group.items.isNullOrEmpty()
                }
                ?.map { group ->
                    val searchResponseCategories =
                        searchResponse.meta?.aggregates?.category?.filter { it.id == group.id }
                    // The category id and name come from the first category aggregate whose id
                    // equals the group's id; with no match both stay null, and slug and count are
                    // never filled here.
                    CategoryBooksPage(
                        booksCategory = Category(
                            id = searchResponseCategories?.firstOrNull()?.data?.id,
                            name = searchResponseCategories?.firstOrNull()?.data?.name,
                            slug = null,
                            count = null
                        ),
                        books = group.items ?: emptyList(),
                        continuationToken = group.continuationToken
                    )
                }

            BooksByCategoryWithAggregates(
                booksByCategory = searchResponseGroups ?: emptyList(),
                booksAggregates = searchResponse.meta?.aggregates?.run {
                    BooksAggregates(category?.mapTo(ArrayList()) {
                        Category(
                            id = it.id,
                            name = it.data.name,
                            slug = it.data.slug,
                            count = it.count
                        )
                    }, language?.mapTo(ArrayList()) {
                        // A language aggregate gives the language's name and its code.
                        Language(
                            it.data.name,
                            it.data.code
                        )
                    })
                })
        }
    }
}
