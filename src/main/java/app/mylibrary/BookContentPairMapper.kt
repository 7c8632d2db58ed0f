/*
 * Pairs the book fixed at construction with each license result it receives, book first, as a
 * Kotlin Pair.
 */
package app.mylibrary

import app.books2.Book

class BookContentPairMapper(private val bookContent: Book) : (BookOpenHelper.LicenseeWithMessage) -> Pair<Book, BookOpenHelper.LicenseeWithMessage> {
    override fun invoke(it: BookOpenHelper.LicenseeWithMessage): Pair<Book, BookOpenHelper.LicenseeWithMessage> {
        return Pair(bookContent, it)
    }
}
