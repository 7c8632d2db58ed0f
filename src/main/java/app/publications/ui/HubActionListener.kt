/*
 * Routes hub adapter callbacks to the home fragment and its view model. Category and filter
 * requests go straight to fragment navigation, and book taps open book details through the service
 * locator with the book id in a Bundle. Preview and load-more requests start Rx work on the io
 * scheduler and deliver results on the main thread to DeepLinkAction or HubItemsMapper, with
 * errors sent to logging consumers. Each subscription is added to the view model's disposables, so
 * those requests share that container's lifetime.
 */
package app.publications.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.books2.Book
import app.catalog.Category
import app.catalog.view.FilterItem
import app.core.Resource
import app.publications.hub.DeepLinkAction
import app.publications.hub.ErrorLogger2
import app.publications.hub.ErrorLoggingHandler
import app.publications.hub.HubItemsMapper
import app.publications.search.HubItemAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class HubActionListener(
    private val fragment: PublicationsHomeFragment
) : HubItemAdapter.Callbacks {

    override fun openCategory(category: Category, filter: NewspaperFilter?) {
        fragment.openCategory(category, filter)
    }

    override fun openBook(book: Book) {
        val bundle = Bundle().apply {
            // The book details screen gets the book's cid under the "book_id" key.
            putString("book_id", book.cid)
        }
        fragment.serviceLocator.openBookDetails(fragment.dialogRouter, bundle)
    }

    override fun openPreview(id: String, url: String) {
        val viewModel = fragment.viewModel
        // The preview URL is parsed and resolved as a deep link; success goes to DeepLinkAction,
        // which receives both the view model and the original url string.
        val disposable = viewModel.deepLinkResolver.resolve(Uri.parse(url))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer(DeepLinkAction(viewModel, url)), Consumer(ErrorLoggingHandler))
        // Keeping the disposable in the view model's container lets it be disposed along with the
        // view model's other subscriptions.
        viewModel.disposables += disposable
    }

    override fun loadMore(id: String?) {
        val viewModel = fragment.viewModel
        val value = viewModel.hubItems.value
        // More items are only loaded once the hub has content
        if (value is Resource.Success<*>) {
            // The items already shown are handed to HubItemsMapper along with the search results,
            // so the mapper sees both the current list and the new response.
            val items = value.data as List<HubItemView<*>>
            val filter = createBooksFilter(
                category = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED)
            )
            // Searches the catalog for the given id using a featured-books filter and the fixed
            // value 20; errors are passed to ErrorLogger2.
            val disposable = viewModel.booksRepository.searchCatalog(id, 20, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer(HubItemsMapper(viewModel, items)), Consumer(ErrorLogger2))
            viewModel.disposables.add(disposable)
        }
    }

    override fun applyFilterFromView(filter: FilterItem, view: View) {
        fragment.openFilteredPage(filter.filter, view)
    }

    override fun applyHubFilter(filter: HubItem.NewspaperFilter) {
        // Hub filters have no source view, so null is passed where applyFilterFromView passes the
        // tapped view.
        fragment.openFilteredPage(filter.filter, null)
    }
}
