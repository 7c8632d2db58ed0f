/*
 * Collects the cid of every MyLibraryBook in a mixed list and searches the catalog for those ids.
 * BookCatalogUpdater then stores the results; other list elements are ignored.
 */
package app.books5

import app.books2.BookIds
import app.library2.MyLibraryBook

class BookIdCollector(private val host: BookDataProvider) : Function1<List<Any>, Any> {
    override fun invoke(list: List<Any>): Any {
        val bookIds = list
            .filterIsInstance<MyLibraryBook>()
            .map { it.cid }
        val bookIds2 = BookIds(ArrayList(bookIds))
        return host.booksRepository.searchIssues(bookIds2).flatMap { BookCatalogUpdater(it) }
    }
}
