/*
 * Handles a books-list failure by logging its message under the list view model's tag and
 * publishing a global catalog error, flagged true, to the list LiveData.
 */
package app.books3

import app.core.Resource
import app.di.AppComponent3 as AppComponent
import logging.Logger2 as Logger
import com.evsanor.nationalpost.android.R

internal class BooksListErrorHandler2(private val viewModel: BooksViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // A null exception message is logged as an empty string.
        Logger.logger.tag("BooksListViewModel").log(e.message ?: "")
        viewModel.booksListLiveData.value = Resource.Error(
            AppComponent.current().appContext.getString(R.string.books_catalog_global_error_message), true)
    }
}
