package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books2.Book
import app.catalog2.CatalogService
import app.core.Resource
import app.mylibrary.BookOpenHelper
import app.publications.hub.SearchViewModel2
import app.publications.ui3.SearchResultsObserver
import app.publications.ui3.SearchResultsSpanSizeLookup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsBooksAdapter
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * The books page of the search results: a grid of the books found for the query, with their
 * loading state in the status view.
 */
class SearchResultsBooksView(
    context: Context,
    bookOpenHelper: BookOpenHelper,
    catalogService: CatalogService
) : FrameLayout(context), Observer<Resource<List<Book>>> {

    /** Released on detach, so the cells' subscriptions live only while the page is attached. */
    val disposables = CompositeDisposable()
    val SPACING = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    val scrollKey = "booksTab"

    lateinit var itemsRecycler: RecyclerView
    lateinit var loadingStatusView: LoadingStatusView

    /** Weak so the page does not keep the view model or the services alive. */
    var viewModelRef = WeakReference<SearchViewModel2>(null)
    var bookOpenHelperRef: WeakReference<BookOpenHelper>? = WeakReference(bookOpenHelper)
    var catalogServiceRef: WeakReference<CatalogService>? = WeakReference(catalogService)

    val booksStateObserver = SearchResultsObserver(this, context)

    /** Removes the observers that the last binding registered; runs once. */
    var onClear: (() -> Unit)? = null
    var detachAction: (() -> Unit)?
        get() = onClear
        set(value) {
            onClear = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_books_view, this)
        itemsRecycler = findViewById(R.id.search_results_books_items_view)
        loadingStatusView = findViewById(R.id.search_results_books_loading_status_view)
        val columns = resources.getInteger(R.integer.publications_column_count)
        itemsRecycler.layoutManager = GridLayoutManager(context, columns).apply {
            spanSizeLookup = SearchResultsSpanSizeLookup(this@SearchResultsBooksView, columns)
        }
        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - SPACING, itemsRecycler.paddingBottom)
    }

    /** The books found: a success lists them, idle empties the page; loading keeps what is shown. */
    override fun onChanged(value: Resource<List<Book>>) {
        val adapter = itemsRecycler.adapter as? SearchResultsBooksAdapter ?: return
        if (value is Resource.Success) {
            adapter.submitList(value.data)
        } else if (value is Resource.Idle) {
            adapter.submitList(null)
        }
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModelRef.get()?.selectedFilters?.put(scrollKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }
}
