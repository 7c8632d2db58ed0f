/*
 * Turns the result of an offline-access check into open-book details. An Offline result is wrapped
 * at once with its license and no message. A Ready result runs a chain through BookOpenHelper:
 * fetch, resolve the license, optionally remove the sample, create the offline book, then build
 * the details.
 */
package app.mylibrary

import app.books2.Book

class OpenBookDependingOnServiceMapper(
    private val opener: BookOpenHelper,
    private val book: Book?,
    private val allowDownload: Boolean
) : (BookOpenHelper.OpenBookResult) -> io.reactivex.Single<BookOpenHelper.OpenBookDetails> {
    override fun invoke(openBookDependingOnService: BookOpenHelper.OpenBookResult): io.reactivex.Single<BookOpenHelper.OpenBookDetails> {
        return when (openBookDependingOnService) {
            is BookOpenHelper.OpenBookResult.Offline -> io.reactivex.Single.just(
                BookOpenHelper.OpenBookDetails(
                    openBookDependingOnService.myLibraryBookItem,
                    BookOpenHelper.LicenseeWithMessage(openBookDependingOnService.license, null)
                )
            )
            is BookOpenHelper.OpenBookResult.Ready -> {
                // Each step needs the previous step's output: the license requires fetched
                // content, and the offline book requires both the content and the license.
                val fetched = BookOpenHelper.fetchBook(opener, book)
                val withLicense = fetched.flatMap(OpenBookWithContentMapper(opener, allowDownload))
                val cached = withLicense.doOnSuccess(CacheBookAfterOpenConsumer(opener, allowDownload))
                val offline = cached.flatMap(OpenBookFromServiceMapper(opener, allowDownload))
                offline.map(OpenBookDetailsFactory)
            }
        }
    }
}
