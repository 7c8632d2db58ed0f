package app.catalog3

import app.books2.BooksByCategoryWithAggregates

/**
 * Receives the grouped search result on success; the cast requires a
 * BooksByCategoryWithAggregates.
 */
class CachingBookListLambda(
    pageSize: Int,
    private val repository: DefaultBooksRepository
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as BooksByCategoryWithAggregates
        val list: List<*> = result.booksByCategory
        // Unit is returned whatever the contents of the list.
        return Unit
    }
}
