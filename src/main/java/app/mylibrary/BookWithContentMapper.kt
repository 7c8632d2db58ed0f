/*
 * Resolves the license for a book with the download flag fixed at false. It then pairs the book
 * with the resolved result through ContentPairMapper.
 */
package app.mylibrary

import app.books2.Book

class BookWithContentMapper(private val opener: BookOpenHelper) : (Book) -> io.reactivex.Single<Pair<Book, BookOpenHelper.LicenseeWithMessage>> {
    override fun invoke(bookWithContent: Book): io.reactivex.Single<Pair<Book, BookOpenHelper.LicenseeWithMessage>> {
        val license = BookOpenHelper.resolveLicense(opener, bookWithContent, false)
        return license.map(ContentPairMapper(bookWithContent))
    }
}
