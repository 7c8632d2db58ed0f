/*
 * Turns each Resource of newspapers into the row list of the details grid adapter. Each newspaper
 * becomes a Publication item, then optional headers are inserted at the top, and the adapter's
 * more-items flag follows whether the resource is still loading.
 */
package app.publications.ui3

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.publications.search.PublicationDetailsGridAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import app.core.Resource
import app.publications.hub.PublicationViewModel

class PublicationDetailsObserver(private val detailsView: PublicationDetailsView, private val viewModel: PublicationViewModel) : Observer<Resource<*>?> {

    override fun onChanged(resource: Resource<*>?) {
        // A null resource leaves the grid unchanged.
        resource?.run {
            (detailsView.itemsRecycler.adapter as PublicationDetailsGridAdapter).run {
                // Null data submits a null list, so no headers are added either.
                submitList((resource.data as List<Newspaper>?)
                    ?.map {
                        HubItemView.Publication(HubItem.Newspaper(it, false, false))
                    }
                    ?.toMutableList<HubItemView<*>>()
                    ?.apply {
                        // Both inserts use index 0, so when both flags hold the auto-download
                        // header ends up above the service-selection header.
                        if (viewModel.isEnabled) {
                            add(0, HubItemView.ServiceSelectionHeader())
                        }
                        if (viewModel.hasFullAccess) {
                            add(0, HubItemView.AutoDownloadHeader())
                        }
                    })
                // True only for Loading; any other resource turns the more-items state off.
                setHasMoreItems(resource is Resource.Loading<*>)
            }
        }
    }

}
