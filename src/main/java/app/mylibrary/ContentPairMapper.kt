/*
 * Pairs the held book with each license result, book first, in the same shape as
 * BookContentPairMapper.
 */
package app.mylibrary

import app.books2.Book

class ContentPairMapper(private val book: Book) : (BookOpenHelper.LicenseeWithMessage) -> Pair<Book, BookOpenHelper.LicenseeWithMessage> {
    override fun invoke(it: BookOpenHelper.LicenseeWithMessage): Pair<Book, BookOpenHelper.LicenseeWithMessage> = Pair(book, it)
}
