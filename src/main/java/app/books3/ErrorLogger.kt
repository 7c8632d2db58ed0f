/*
 * Logs an error's message under the BooksListViewModel tag, or an empty string when the message is
 * null.
 */
package app.books3

import timber.log.Timber

object ErrorLogger : (Throwable)-> Unit {
    override fun invoke(error: Throwable) {
        Timber.tag("BooksListViewModel"); Timber.e(error.message ?: "")
    }
}
