/*
 * Given open details, calls createMainIntent on the app's libraryCache; the details argument
 * itself is not read.
 */
package app.mylibrary

import android.app.Activity
import app.di.AppComponent3
import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper.OpenBookDetails

class ShowErrorLambda(
    private val myLibraryBook: MyLibraryBook,
    private val activity: Activity
) : (OpenBookDetails) -> Unit {

    override fun invoke(p1: OpenBookDetails) {
        val router = AppComponent3.current().libraryCache
        val book = myLibraryBook.libraryBook
        router.createMainIntent()
        // createMainIntent() does not return normally
        throw NullPointerException()
    }
}
