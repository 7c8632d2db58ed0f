/*
 * Runs as a side effect on a book-and-license pair. When downloads are not allowed it removes the
 * book's sample; otherwise it does nothing.
 */
package app.mylibrary

import app.books2.Book

class CacheBookAfterOpenConsumer(
    private val opener: BookOpenHelper,
    private val allowDownload: Boolean
) : (Pair<Book, BookOpenHelper.LicenseeWithMessage>) -> Unit {
    override fun invoke(o1: Pair<Book, BookOpenHelper.LicenseeWithMessage>) {
        val bookContent = o1.first
        if (!allowDownload) {
            BookOpenHelper.removeSample(opener, bookContent)
        }
    }
}
