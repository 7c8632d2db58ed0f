/*
 * Routes row events from the books catalog back to its host fragment. A book tap opens details
 * through dialogRouter with the book's id under "book_id", the key BookDetailsFragment reads. A
 * filter tap opens publications. See-all asks the view model to load that section.
 */
package com.evsanor.pressreader.android.books

import android.os.Bundle
import app.books2.Book
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class BooksListItemHandler(val host: BooksCatalogFragment) : BooksListItemView.Listener {

    override fun onBookSelected(book: Book) {
        val args = Bundle().apply {
            putString("book_id", book.getCid())
        }
        host.pageController.openBookDetails(host.dialogRouter, args)
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        host.pageController.openPublications(host.mainRouter, filter, false, false)
    }

    override fun onSeeAllSelected(booksListItem: CatalogSection) {
        host.viewModel.loadAll(booksListItem)
    }

}
