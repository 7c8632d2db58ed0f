/*
 * Wraps a loaded license with no message; LoadLambda applies it to issue page results.
 */
package app.mylibrary

import app.books2.BookLicense
import app.mylibrary.BookOpenHelper.LicenseeWithMessage

class WrapIssueLambda : (BookLicense) -> LicenseeWithMessage {
    override fun invoke(content: BookLicense): LicenseeWithMessage {
        return LicenseeWithMessage(content, null)
    }
}
