package app.mylibrary

import app.library2.MyLibraryBook

/**
 * Falls back to renewing the license when a book is known; otherwise rethrows the error
 * downstream.
 */
class ErrorFallbackMapper(private val book: MyLibraryBook?, private val opener: BookOpenHelper) :
    (Throwable) -> zt.r_2<*> {
    override fun invoke(it: Throwable): zt.r_2<*> {
        return if (book != null) opener.renewLicense(book) else zt.r_2.i<Any>(it)
    }
}
