/*
 * Ignores its Unit input and starts a license renewal for the held library book. It passes that
 * renewal to mu.r_2 together with a ResultFunctionAlt wrapping FiltersState of the held license.
 */
package app.mylibrary

import app.books2.BookLicense
import app.catalog3.ResultFunctionAlt
import app.library2.MyLibraryBook

class BookDetailsMapper(
    private val model: BookOpenHelper,
    private val book: MyLibraryBook,
    private val detailsFactory: BookLicense
) : (Unit) -> io.reactivex.Single<*> {
    override fun invoke(it: Unit): io.reactivex.Single<*> {
        return mu.r_2(model.renewLicense(book), ResultFunctionAlt(1, FiltersState(detailsFactory)))
    }
}
