/*
 * Builds the offline library item for a book and its license, then pairs that item with the
 * original licensee so its message is kept.
 */
package app.mylibrary

import app.books2.Book
import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper.LicenseeWithMessage
import io.reactivex.Single

class ResolveBookLambda(private val openBookHelper: BookOpenHelper) : (Pair<Book?, LicenseeWithMessage>) -> Single<Pair<MyLibraryBook, LicenseeWithMessage>> {
    override fun invoke(pair: Pair<Book?, LicenseeWithMessage>): Single<Pair<MyLibraryBook, LicenseeWithMessage>> {
        val (book, licensee) = pair
        // A null book throws NullPointerException; the helper is passed both as receiver and as
        // first argument.
        return openBookHelper.createOfflineBook(
            openBookHelper,
            book!!,
            licensee.license,
            false
        ).map(PairWithHandlerLambda(licensee))
    }
}
