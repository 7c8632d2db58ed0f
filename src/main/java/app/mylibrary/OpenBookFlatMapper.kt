/*
 * Ignores its Unit input and checks offline access for the held library book's underlying book. It
 * then opens that book with downloads disallowed and reduces the resulting details to a license
 * result.
 */
package app.mylibrary

import app.library2.MyLibraryBook

class OpenBookFlatMapper(
    private val book: MyLibraryBook,
    private val opener: BookOpenHelper
) : (Unit) -> io.reactivex.Single<BookOpenHelper.LicenseeWithMessage> {
    override fun invoke(it: Unit): io.reactivex.Single<BookOpenHelper.LicenseeWithMessage> {
        val subscribedBook = book.libraryBook
        val opened = opener.checkOfflineAccess(subscribedBook)
            .flatMap(OpenBookDependingOnServiceMapper(opener, subscribedBook, false))
        return opened.map(OpenBookDetailsToResult)
    }
}
