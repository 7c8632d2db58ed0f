package app.books3

import app.books2.Book
import app.books2.BookPagedResult

/**
 * Removes the current book from a related-books page.
 */
class ExcludeCurrentBookMapper(private val book: Book) : Function1<BookPagedResult, BookPagedResult> {
    override fun invoke(issues: BookPagedResult): BookPagedResult {
        // Filtering happens whenever the page holds items. With one item that is the
        // current book, the page becomes empty, and the series section is dropped.
        if (issues.items.isNotEmpty()) {
            return BookPagedResult.withItems(issues, ArrayList(issues.items.filter { it.cid != book.cid }))
        }
        return issues
    }

}
