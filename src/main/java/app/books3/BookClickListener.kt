/*
 * Click listener that opens the captured book in the details fragment, passing the access result
 * fixed when the listener was built.
 */
package app.books3

import android.view.View
import app.books2.AccessResult
import app.books2.Book
import com.evsanor.pressreader.android.books.BookDetailsFragment

class BookClickListener(
    val fragment: BookDetailsFragment,
    val book: Book,
    val contentAvailability: AccessResult
) : View.OnClickListener {
    override fun onClick(view: View) = fragment.openBook(book, contentAvailability)
}
