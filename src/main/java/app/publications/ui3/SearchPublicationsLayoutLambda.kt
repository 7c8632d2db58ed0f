/*
 * On each call, sizes the grid cells and builds a fresh adapter with that size. It then adds a
 * scroll listener and observes the view model's two sources. Before any of this it runs the
 * cleanup stored by the previous call, then stores a new one in onClear, so listeners and
 * observers do not stack up over repeated layouts. Last, it restores the layout manager's saved
 * state.
 */
package app.publications.ui3

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.SearchViewModel2
import app.publications.search.SearchResultsPublicationsAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchPublicationsLayoutLambda(
    private val publicationsView: SearchResultsPublicationsView,
    private val owner: LifecycleOwner,
    private val model: SearchViewModel2,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Running the old cleanup first, then nulling it, undoes the previous call's observers and
        // scroll listener exactly once.
        publicationsView.onClear?.invoke()
        publicationsView.onClear = null

        val columnsCount =
            publicationsView.resources.getInteger(R.integer.publications_column_count)
        val r: Point
        val itemsRecycler = publicationsView.itemsRecycler
        // Integer division drops the remainder. For example, width 1000, padding 20 on each side,
        // 3 columns and spacing 10 give (1000-40-30)/3 = 310, and a height of 399.
        val width =
            (publicationsView.measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - columnsCount * publicationsView.cellSpacing) / columnsCount
        val height = (width * 1.29f).toInt()
        r = Point(width, height)
        itemsRecycler.adapter =
            SearchResultsPublicationsAdapter(
                r,
                publicationsView.disposables,
                viewModel = model,
            )
        // The cleanup stored below removes this listener again before the next layout adds one.
        val scrollListener = SearchPublicationsScrollListener(model)
        itemsRecycler.addOnScrollListener(scrollListener)

        model.combinedSource.observe(owner, publicationsView)
        model.newspapersLoadingFlag.observe(owner, publicationsView.cellPresenter)
        val removeObservers = SearchPublicationsAttachLambda(publicationsView, model)
        publicationsView.onClear = {
            removeObservers()
            itemsRecycler.removeOnScrollListener(scrollListener)
        }
        // The saved state is looked up by stateKey inside selectedFilters; when there is no entry,
        // null is passed on to onRestoreInstanceState.
        val mStateKey =
            (publicationsView.savedStateHolder.get()?.selectedFilters?.get(publicationsView.stateKey))
        itemsRecycler.layoutManager?.onRestoreInstanceState(mStateKey as Parcelable?)
    }
}
