/*
 * Wires a books search-results view to its view model when invoked. It first runs and clears any
 * pending onClear, sizes book covers from the measured width, installs the adapter, adds a scroll
 * listener and observes suggestions and books state. It then installs a detach action that undoes
 * the observers and the listener, and restores the saved scroll position.
 */
package app.publications.ui3

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsBooksAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import app.publications.hub.SearchViewModel2

class SearchResultsBooksSetup(private val view: SearchResultsBooksView, private val owner: LifecycleOwner,
                              private val viewModel: SearchViewModel2) : (View) -> Unit {
    override fun invoke(it: View) {
        // Clearing right after running keeps a later setup from running the same cleanup twice.
        this.view.onClear?.invoke()
        this.view.onClear = null

        val columns = this.view.resources.getInteger(R.integer.publications_column_count)
        // Example: 1000 px measured, 16 px padding per side, SPACING 8 and 4 columns gives (1000 -
        // 16 - 16 - 32) / 4 = 234 px per cover, with integer division truncating.
        val width = (this.view.measuredWidth - this.view.itemsRecycler.paddingLeft - this.view.itemsRecycler.paddingRight - this.view.SPACING * columns) / columns
        // cover height is 1.29 times the column width
        val imageSize = Point(width, (width * 1.29f).toInt())

        // No adapter is installed if the book-open helper reference is missing or cleared.
        this.view.bookOpenHelperRef?.get()?.let {
            this.view.itemsRecycler.adapter = SearchResultsBooksAdapter(imageSize, this.view, this.view.disposables, it, this.view.catalogServiceRef?.get())
        }

        val scrollListener = ScrollStateListener(viewModel)
        this.view.itemsRecycler.addOnScrollListener(scrollListener)

        // The view itself observes suggestions; SearchResultsDetachAction removes these same two
        // observers.
        viewModel.suggestionsState.observe(owner, this.view)
        viewModel.booksState.observe(owner, this.view.booksStateObserver)

        // detachAction is the view's onClear: it also removes the scroll listener added above.
        val removeObservers = SearchResultsDetachAction(this.view, viewModel)
        this.view.detachAction = {
            removeObservers()
            this.view.itemsRecycler.removeOnScrollListener(scrollListener)
        }
        // Restores the layout manager state saved under scrollKey in the view model's selected
        // filters; a missing or non-Parcelable entry passes null.
        this.view.itemsRecycler.layoutManager?.onRestoreInstanceState(this.view.viewModelRef.get()?.selectedFilters?.get(this.view.scrollKey) as? Parcelable)
    }
}
