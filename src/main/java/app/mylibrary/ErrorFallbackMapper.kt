/*
 * On an error, renews the held book's license if a book is present. With no book, it re-emits the
 * same error.
 */
package app.mylibrary

import app.library2.MyLibraryBook

class ErrorFallbackMapper(private val book: MyLibraryBook?, private val opener: BookOpenHelper) :
    (Throwable) -> io.reactivex.Single<*> {
    override fun invoke(it: Throwable): io.reactivex.Single<*> {
        return if (book != null) opener.renewLicense(book) else io.reactivex.Single.error<Any>(it)
    }
}
