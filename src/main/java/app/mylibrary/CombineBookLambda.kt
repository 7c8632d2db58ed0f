/*
 * Turns a library item and its licensee into the OpenBookDetails that ends the ready chain in
 * OpenResultLambda; a null in either half throws NullPointerException.
 */
package app.mylibrary

import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper.LicenseeWithMessage
import app.mylibrary.BookOpenHelper.OpenBookDetails

class CombineBookLambda : (Pair<MyLibraryBook?, LicenseeWithMessage?>) -> OpenBookDetails {

    override fun invoke(pair: Pair<MyLibraryBook?, LicenseeWithMessage?>): OpenBookDetails {
        val (libItem, licensee) = pair
        return OpenBookDetails(
            libItem!!,
            licensee!!
        )
    }
}
