package app.mylibrary

import app.actions.StringResultMapper
import app.books2.Book

/**
 * Resolves a license without allowing downloads and pairs it with the content.
 */
class BookWithContentMapper(private val opener: BookOpenHelper) : (Book) -> io.reactivex.Single<*> {
    override fun invoke(bookWithContent: Book): io.reactivex.Single<*> {
        val license = BookOpenHelper.resolveLicense(opener, bookWithContent, false)
        return mu.r_2(license, StringResultMapper(3, ContentPairMapper(bookWithContent)))
    }
}
