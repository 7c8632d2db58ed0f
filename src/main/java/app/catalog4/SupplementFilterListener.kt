/*
 * Opens a publications list of supplements when See All is tapped on a supplements section, using
 * an all-filter titled from the header and sorted by rate.
 */
package app.catalog4

import app.di.AppComponent3
import app.newspaper.NewspaperState
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.ui.OrderFragment

class SupplementFilterListener(
    private val section: NewspaperState.SubItem,
    private val fragment: OrderFragment,
    private val header: PublicationsHeaderView,
    private val publication: Newspaper
) : PublicationsHeaderView.SeeAllListener {

    override fun onSeeAllClick() {
        // Other section types ignore the click.
        if (section.type == NewspaperState.SubItem.Type.SUPPLEMENTS) {
            val filter = createAllFilter()
            filter.title = header.getTitle().toString()
            // The parent is the publication itself when it has supplements, otherwise the
            // section's first item, which requires a non-empty section.
            if (publication.hasSupplements()) {
                filter.parentItem = publication
            } else {
                filter.parentItem = section.items[0]
            }

            // The service is set only when the name resolves to a known service; otherwise the
            // filter keeps what createAllFilter set.
            if (publication.serviceName != null) {
                val serviceManager = AppComponent3.current().serviceManager
                val newspaperService = serviceManager.findService(publication.serviceName)
                if (newspaperService != null) {
                    filter.setService(newspaperService)
                }
            }

            filter.fillCountries = true
            filter.allowDisplayFilterPanel = false
            filter.sort = NewspaperFilter.SortOrder.Rate
            // libraryCache!! throws if the cache is null.
            AppComponent3.current().libraryCache!!.openPublications(fragment.dialogRouter, filter, true, false)
        }
    }
}
