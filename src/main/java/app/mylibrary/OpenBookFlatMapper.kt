package app.mylibrary

import app.library2.MyLibraryBook

/**
 * Checks offline access first, then opens through the service without allowing downloads.
 */
class OpenBookFlatMapper(
    private val book: MyLibraryBook,
    private val opener: BookOpenHelper
) : (Unit) -> io.reactivex.Single<*> {
    override fun invoke(it: Unit): io.reactivex.Single<*> {
        val subscribedBook = book.libraryBook
        val opened = mu.m_2(
            opener.checkOfflineAccess(subscribedBook),
            SingleFlatMapFunction(OpenBookDependingOnServiceMapper(opener, subscribedBook, false))
        )
        // Callers receive only the license, not the full details.
        return mu.r_2(opened, SingleMapFunction(0, OpenBookDetailsToResult))
    }
}
