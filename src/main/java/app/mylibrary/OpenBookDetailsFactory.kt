/*
 * Stateless object that builds open-book details from a library book and license pair, taking
 * first and second in order.
 */
package app.mylibrary

import app.library2.MyLibraryBook

object OpenBookDetailsFactory : (Pair<MyLibraryBook, BookOpenHelper.LicenseeWithMessage>) -> BookOpenHelper.OpenBookDetails {
    override fun invoke(it: Pair<MyLibraryBook, BookOpenHelper.LicenseeWithMessage>): BookOpenHelper.OpenBookDetails {
        return BookOpenHelper.OpenBookDetails(it.first, it.second)
    }
}
