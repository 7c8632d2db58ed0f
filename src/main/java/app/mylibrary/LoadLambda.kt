/*
 * Ignores its Unit input and loads the book's issue pages, online or offline as asked, wrapping
 * the emitted license with no message.
 */
package app.mylibrary

import app.books2.Book
import app.mylibrary.BookOpenHelper.LicenseeWithMessage
import io.reactivex.Single

class LoadLambda(
    private val helper: BookOpenHelper,
    private val book: Book,
    private val offline: Boolean
) : (Unit) -> Single<LicenseeWithMessage> {

    override fun invoke(p1: Unit): Single<LicenseeWithMessage> {
        return helper.booksRepository
            .getIssuePages(book, offline)
            .map(WrapIssueLambda())
    }
}
