/*
 * Renders a books-catalog resource into the catalog fragment: it refreshes the list adapter, shows
 * the loading status, pushes language and category aggregates into the toolbar filters, and for a
 * successful but empty result shows a non-cancellable not-found dialog.
 */
package app.books3

import android.app.AlertDialog
import app.books3.BooksViewModel.ListWithAggregates
import app.core.Resource
import app.logging.showStatus
import com.evsanor.pressreader.android.books.BooksCatalogFragment
import com.evsanor.pressreader.android.books.BooksListAdapter
import com.evsanor.nationalpost.android.R

internal class BooksStateRenderer(private val fragment: BooksCatalogFragment) :
    (Resource<ListWithAggregates>) -> Unit {

    override fun invoke(it: Resource<ListWithAggregates>) {
        // A resource with no data renders as an empty list, which clears the adapter.
        val list = it.data?.list ?: emptyList()
        with(fragment) {
            (recyclerView?.adapter as? BooksListAdapter)?.let { adapter ->
                adapter.items = list
                adapter.notifyDataSetChanged()
            }

            // Status is shown only while the fragment has a view.
            if (view != null) {
                it.showStatus(loadingStatusView, getString(R.string.loading_books))
            }

            // Filters update only when both aggregates and a newspaper filter exist; missing
            // languages or categories are passed as empty lists.
            it.data?.aggregates?.let { aggregates ->
                newspaperFilter?.let { filter ->
                    toolbar2?.updateFilters(
                        viewModel,
                        filter,
                        emptyList(),
                        emptyList(),
                        aggregates.language ?: emptyList(),
                        null,
                        null,
                        null, null,
                        aggregates.categories ?: emptyList())
                }
            }

            // The popup needs all three: a Success state, no items, and showPopupOnMissingContent
            // set; its OK button is handled by DeepLinkDialogListener.
            if (it is Resource.Success && list.isEmpty() && showPopupOnMissingContent) {
                AlertDialog.Builder(requireActivity())
                    .setCancelable(false)
                    .setMessage(getString(R.string.deeplink_content_not_found))
                    .setPositiveButton(requireActivity().getString(R.string.btn_ok), DeepLinkDialogListener(this)).show()
            }
        }
    }
}
