/*
 * For a non-null book, clears the selected suggestion and opens book details through the router,
 * passing the book's cid under the key book_id.
 */
package app.publications.ui

import android.os.Bundle
import app.books2.Book
import app.di.AppComponent3

class BookClickHandler(private val owner: SearchFragment) : Function1<Book?, Unit> {
    override fun invoke(book: Book?) {
        if (book == null) return
        owner.viewModel.selectedSuggestion.value = null
        val context = Bundle()
        context.putString("book_id", book.cid)
        AppComponent3.current().router().openBookDetails(owner.dialogRouter, context)
    }
}
