/*
 * Discards the incoming result and returns a new one carrying the held license and a null message.
 */
package app.mylibrary

import app.books2.BookLicense

class BookOpenResultMapper(private val book: BookLicense) : (BookOpenHelper.LicenseeWithMessage) -> BookOpenHelper.LicenseeWithMessage {
    override fun invoke(it: BookOpenHelper.LicenseeWithMessage): BookOpenHelper.LicenseeWithMessage {
        return BookOpenHelper.LicenseeWithMessage(book, null)
    }
}
