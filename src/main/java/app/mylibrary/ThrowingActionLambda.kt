/*
 * Action built for one book's open details that calls createMainIntent on the app's libraryCache;
 * OpenBookLambda passes it to showLicenseMessage.
 */
package app.mylibrary

import android.app.Activity
import app.di.AppComponent3
import app.mylibrary.BookOpenHelper.OpenBookDetails

class ThrowingActionLambda(private val details: OpenBookDetails, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val router = AppComponent3.current().libraryCache
        val book = details.myLibraryBookItem.libraryBook
        router.createMainIntent()
        // createMainIntent() does not return normally
        throw NullPointerException()
    }
}
