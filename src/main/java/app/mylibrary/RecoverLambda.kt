/*
 * Replaces any error with a license renewal for the stored book; the throwable itself is not
 * inspected.
 */
package app.mylibrary

import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper.LicenseeWithMessage
import io.reactivex.SingleSource

class RecoverLambda(
    private val myLibraryBook: MyLibraryBook,
    private val helper: BookOpenHelper
) :
    (Throwable) -> SingleSource<LicenseeWithMessage> {

    override fun invoke(throwable: Throwable): SingleSource<LicenseeWithMessage> {
        return helper.renewLicense(myLibraryBook)
    }
}
