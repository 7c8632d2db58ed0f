/*
 * On click, asks the details fragment's view model to refresh for the bound book, then has the
 * press manager reload from the database.
 */
package app.books3

import app.books2.Book
import app.di.AppComponent3 as AppComponent
import android.view.View
import com.evsanor.pressreader.android.books.BookDetailsFragment

internal class BookClickListener2(private val fragment: BookDetailsFragment, private val book: Book) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.bookViewModel.refreshOnDownloadEvent(book)
        AppComponent.current().pressManager.loadFromDatabase()
    }
}
