/*
 * Takes a fetched book with its license result and asks the opener to create the offline library
 * book from that license and the download flag. It then pairs the created book with the unchanged
 * license result.
 */
package app.mylibrary

import app.books2.Book
import app.library2.MyLibraryBook

class OpenBookFromServiceMapper(
    private val opener: BookOpenHelper,
    private val allowDownload: Boolean
) : (Pair<Book, BookOpenHelper.LicenseeWithMessage>) -> io.reactivex.Single<Pair<MyLibraryBook, BookOpenHelper.LicenseeWithMessage>> {
    override fun invoke(p1: Pair<Book, BookOpenHelper.LicenseeWithMessage>): io.reactivex.Single<Pair<MyLibraryBook, BookOpenHelper.LicenseeWithMessage>> {
        val bookContent = p1.first
        val openResult = p1.second
        val license = openResult.license
        val offlineBook = opener.createOfflineBook(opener, bookContent, license, allowDownload)
        return offlineBook.map(BookPairMapper(openResult))
    }
}
