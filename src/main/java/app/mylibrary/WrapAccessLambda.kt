/*
 * Replaces whatever licensee arrives, message included, with one that holds the captured license
 * and no message.
 */
package app.mylibrary

import app.books2.BookLicense
import app.mylibrary.BookOpenHelper.LicenseeWithMessage

class WrapAccessLambda(private val license: BookLicense) : (LicenseeWithMessage) -> LicenseeWithMessage {
    override fun invoke(licensee: LicenseeWithMessage): LicenseeWithMessage {
        return LicenseeWithMessage(license, null)
    }
}
