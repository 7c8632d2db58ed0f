/*
 * Loads issue dates only when every service in the current state has a catalog manager whose
 * catalog is empty and idle.
 */
package app.catalog4

import app.catalog.CatalogManagers
import app.events.CatalogItemsEvent
import com.evsanor.pressreader.android.ui.IssuePresenter

// Handler for catalog items event that checks services and loads issue dates
class ServiceCheckHandler(private val viewModel: IssuePresenter) :
    (CatalogItemsEvent) -> Unit {
    override fun invoke(event: CatalogItemsEvent) {
        val state = viewModel.state2
        for (source in state.mServices) {
            val manager = CatalogManagers.getManager(source, false)
            // Any missing, non-empty or still-loading manager ends the check without loading, and
            // an empty service list loads at once.
            if (manager == null || !manager.isCatalogEmpty() || manager.catalogLoading) {
                return
            }
        }
        viewModel.loadIssueDates()
    }
}
