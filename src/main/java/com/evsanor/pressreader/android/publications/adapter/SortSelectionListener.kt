/*
 * Applies a spinner's sort choice to the publications search repository of a weakly held view
 * model. It records the chosen position in the IntRef, then either re-runs the keyword search with
 * the new sorting or stores the order.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import app.publications.hub.SearchViewModel2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference

class SortSelectionListener(
    val adapter: SortOptionAdapter,
    val selectedPosition: Ref.IntRef,
    val context: WeakReference<SearchViewModel2>
) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        adapter.getItem(position)?.sorting?.let { sorting ->
            selectedPosition.element = position
            // If the view model has been collected, only the position is updated.
            context.get()?.let { viewModel ->
                val sorableRepo = viewModel.searchRepository.publicationsSearchRepository
                // Choosing the order already in use changes nothing in the repository.
                if (sorting != sorableRepo.sortOrder) {
                    val query = sorableRepo.filter.filterKeyword.orEmpty()
                    // For example, picking Alphabet with keyword "news" pushes
                    // PublicationsSearchQuery("news", Alphabet) to queryRelay. A null or empty
                    // keyword only sets sortOrder.
                    if (query.isNotEmpty()) {
                        sorableRepo.queryRelay.onNext(PublicationsSearchQuery(query, sorting))
                    } else {
                        sorableRepo.sortOrder = sorting
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
