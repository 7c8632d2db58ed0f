/*
 * Resolves the license for a fetched book using the given download flag and pairs the book with
 * the result. Unlike BookWithContentMapper, the flag is not fixed to false.
 */
package app.mylibrary

import app.books2.Book

class OpenBookWithContentMapper(
    private val opener: BookOpenHelper,
    private val allowDownload: Boolean
) : (Book) -> io.reactivex.Single<Pair<Book, BookOpenHelper.LicenseeWithMessage>> {
    override fun invoke(bookWithContent: Book): io.reactivex.Single<Pair<Book, BookOpenHelper.LicenseeWithMessage>> {
        val license = BookOpenHelper.resolveLicense(opener, bookWithContent, allowDownload)
        return license.map(BookContentPairMapper(bookWithContent))
    }
}
