/*
 * Action that stores the current service's loaded query as the view model's lastQuery, if a
 * service exists, then loads categories for the availability flag.
 */
package app.publications.hub

import catalog.CatalogRequests

class BooksAvailabilityRunnable(private val viewModel: PublicationsHubViewModel,
                                private val booksAvailable: Boolean) : io.reactivex.functions.Action {
    override fun run() {
        val service = PublicationsHubViewModel.currentService()
        if (service != null) {
            viewModel.lastQuery = CatalogRequests.loadQuery(service).f() as String
        }

        // Categories load even with no current service, and lastQuery then keeps its earlier
        // value.
        viewModel.loadCategories(booksAvailable)
    }
}
