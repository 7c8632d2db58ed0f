/*
 * Spinner listener that applies a chosen sort option to the article search. It records the
 * position in selectedPosition. When the sort order has changed, it updates the search repository
 * and pushes its current searchArticleParams into searchQuerySubject again.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SortingSpinnerListener(
    val adapter: SortingSpinnerAdapter,
    val selectedPosition: Ref.IntRef,
    val articlesAdapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
        // intentionally ignored
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val newSortingValue = adapter.getItem(position)?.sorting
        // An option with null sorting changes nothing, not even the stored position.
        newSortingValue?.let { sortingValue ->
            selectedPosition.element = position
            // If the weak view model reference has been cleared, only the position is stored.
            articlesAdapter.viewModelRef.get()?.searchRepository?.let {
                // Spinners also report the initial selection; this comparison keeps an unchanged
                // order from resending the query.
                if (sortingValue != it.sortOrder) {
                    it.sortOrder = sortingValue
                    it.searchArticleParams?.let(it.searchQuerySubject::onNext)
                }
            }
        }
    }
}
