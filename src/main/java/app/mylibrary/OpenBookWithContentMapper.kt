package app.mylibrary

import app.books2.Book
import app.api.ResultMapFunction

/**
 * Resolves a license for loaded content and pairs it with that content.
 */
class OpenBookWithContentMapper(
    private val opener: BookOpenHelper,
    private val allowDownload: Boolean
) : (Book) -> io.reactivex.Single<*> {
    override fun invoke(bookWithContent: Book): io.reactivex.Single<*> {
        val license = BookOpenHelper.resolveLicense(opener, bookWithContent, allowDownload)
        return mu.r_2(license, ResultMapFunction(2, BookContentPairMapper(bookWithContent)))
    }
}
