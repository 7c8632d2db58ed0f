/*
 * Keeps only the license from open-book details and returns it with a null message, dropping any
 * original message.
 */
package app.mylibrary

object OpenBookDetailsToResult : (BookOpenHelper.OpenBookDetails) -> BookOpenHelper.LicenseeWithMessage {
    override fun invoke(it: BookOpenHelper.OpenBookDetails): BookOpenHelper.LicenseeWithMessage {
        return BookOpenHelper.LicenseeWithMessage(it.licenseWithMessage.license, null)
    }
}
