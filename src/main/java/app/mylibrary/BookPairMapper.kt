/*
 * Pairs each library book it receives with the open result fixed at construction, book first.
 */
package app.mylibrary

import app.library2.MyLibraryBook

class BookPairMapper(private val openResult: BookOpenHelper.LicenseeWithMessage) : (MyLibraryBook) -> Pair<MyLibraryBook, BookOpenHelper.LicenseeWithMessage> {
    override fun invoke(it: MyLibraryBook): Pair<MyLibraryBook, BookOpenHelper.LicenseeWithMessage> {
        return Pair(it, openResult)
    }
}
