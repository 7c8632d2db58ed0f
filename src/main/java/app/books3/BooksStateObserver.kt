/*
 * Reacts to each books-list resource that carries data by saving a DalraVan record for each
 * co-branded book in the local database, working on the IO dispatcher.
 */
package app.books3

import androidx.lifecycle.viewModelScope
import app.books3.BooksViewModel.ListWithAggregates
import app.core.Resource
import app.di.AppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BooksStateObserver(private val viewModel: BooksViewModel) :
    (Resource<ListWithAggregates>?) -> Unit {

    override fun invoke(status: Resource<ListWithAggregates>?) {
        val data = status?.data
        if (data != null) {
            // The work runs in the view model's scope, so it stops when that scope is cancelled;
            // resources without data start no work.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val coBrandings = filterCoBrandings(data.list)

                for (book in coBrandings) {
                    // Null entries in the filtered list are skipped instead of inserted.
                    if (book != null) {
                        val bookDao = AppComponent.current().bookDao
                        bookDao.insertDalraVan(DalraVan(book.id.toInt(), book.contentId))
                    }
                }
            }
        }
    }
}
