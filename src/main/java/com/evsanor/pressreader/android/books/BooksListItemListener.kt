/*
 * Turns taps and visibility events from a books catalog row into navigation and data loading for
 * the owning BookDetailsFragment. Book and filter selections are passed to the fragment's page
 * controller. A "see all" event starts a background load of the section whose result is handed to
 * the fragment's book view model.
 */
package com.evsanor.pressreader.android.books

import android.os.Bundle
import app.books2.Book
import app.books2.CatalogSection
import app.books3.BookDetailsErrorHandler
import app.books3.ReplaceItemAction
import io.reactivex.Single
import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.di.AppComponent3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.context.NavigationRouter
import io.reactivex.schedulers.Schedulers

class BooksListItemListener(val fragment: BookDetailsFragment) : BooksListItemView.Listener {

    override fun onBookSelected(book: Book) {
        val args = Bundle()
        // The book's cid is passed under the "book_id" key, so the details screen must read that
        // same key.
        args.putString("book_id", book.cid)
        fragment.pageController.openBookDetails(fragment.dialogRouter, args)
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // Publications open through routerFragment, while book details open through dialogRouter.
        fragment.pageController.openPublications(fragment.routerFragment, filter, false, false)
    }

    override fun onSeeAllSelected(booksListItem: CatalogSection) {
        val viewModel = fragment.bookViewModel
        // Loads more books for the section in the background and handles the result on the main thread
        val request = (viewModel.booksRepository.searchArticles(booksListItem) as Single<CatalogSection>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // A loaded section goes to ReplaceItemAction together with the original section it
        // replaces, and any error goes to BookDetailsErrorHandler.
        val observer = ConsumerSingleObserver(
            Consumer<CatalogSection> { ReplaceItemAction(viewModel, booksListItem)(it) },
            Consumer<Throwable> { BookDetailsErrorHandler(viewModel)(it) }
        )
        request.subscribe(observer)
        // The observer is added to the view model's disposables so the pending request can be
        // disposed along with them.
        viewModel.disposables.add(observer)
    }
}
