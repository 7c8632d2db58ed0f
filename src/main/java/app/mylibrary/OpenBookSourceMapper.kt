/*
 * Ignores its Unit input and loads the source book from the repository with the download flag. The
 * load passes through mu.r_2 with OnLoadMapper, then through mu.u_2 with ErrorFallbackMapper. That
 * fallback renews the held library book's license when one is present.
 */
package app.mylibrary

import app.actions.ProviderResultMapper
import app.books2.Book
import app.catalog3.ResumeFunctionAdapter
import app.library2.MyLibraryBook

class OpenBookSourceMapper(
    private val opener: BookOpenHelper,
    private val source: Book,
    private val allowDownload: Boolean,
    private val book: MyLibraryBook?
) : (Unit) -> io.reactivex.Single<*> {
    override fun invoke(it: Unit): io.reactivex.Single<*> {
        val mapped = mu.r_2(
            opener.booksRepository.loadBook(source, allowDownload),
            ProviderResultMapper(2, OnLoadMapper)
        )
        return mu.u_2(mapped, ResumeFunctionAdapter(1, ErrorFallbackMapper(book, opener)))
    }
}
