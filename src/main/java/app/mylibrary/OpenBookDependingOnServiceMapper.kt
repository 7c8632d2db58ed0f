package app.mylibrary

import app.feed.ActionConsumer2
import app.books2.Book
import app.catalog3.BookFlatMapFunction
import app.api.FlatMapFunction
import app.api.ServiceMapFunction

/**
 * Chooses between an already available offline copy and fetching from the service.
 */
class OpenBookDependingOnServiceMapper(
    private val opener: BookOpenHelper,
    private val book: Book,
    private val allowDownload: Boolean
) : (BookOpenHelper.OpenBookResult) -> io.reactivex.Single<*> {
    override fun invoke(openBookDependingOnService: BookOpenHelper.OpenBookResult): io.reactivex.Single<*> {
        return when (openBookDependingOnService) {
            is BookOpenHelper.OpenBookResult.Offline -> io.reactivex.Single.k(
                BookOpenHelper.OpenBookDetails(
                    openBookDependingOnService.myLibraryBookItem,
                    BookOpenHelper.LicenseeWithMessage(openBookDependingOnService.license, null)
                )
            )
            is BookOpenHelper.OpenBookResult.Ready -> {
                // Fetch content, resolve license, optionally drop the sample, build the offline
                // book, then wrap as details; each step consumes the previous result.
                val fetched = BookOpenHelper.fetchBook(opener, book)
                val withLicense = mu.m_2(fetched, BookFlatMapFunction(1, OpenBookWithContentMapper(opener, allowDownload)))
                val cached = mu.k_2(withLicense, ActionConsumer2(1, CacheBookAfterOpenConsumer(opener, allowDownload)))
                val offline = mu.m_2(cached, FlatMapFunction(1, OpenBookFromServiceMapper(opener, allowDownload)))
                mu.r_2(offline, ServiceMapFunction(2, OpenBookDetailsFactory))
            }
        }
    }
}
