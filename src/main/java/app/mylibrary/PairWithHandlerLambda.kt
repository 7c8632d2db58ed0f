/*
 * Pairs each library item with the licensee fixed at construction, so ResolveBookLambda keeps the
 * license message next to the new item.
 */
package app.mylibrary

import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper.LicenseeWithMessage

class PairWithHandlerLambda(private val licensee: LicenseeWithMessage) : (MyLibraryBook) -> Pair<MyLibraryBook, LicenseeWithMessage> {
    override fun invoke(libItem: MyLibraryBook): Pair<MyLibraryBook, LicenseeWithMessage> {
        return Pair(libItem, licensee)
    }
}
