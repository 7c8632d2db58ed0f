/*
 * Binds the service spinner in a subscribe cell for one newspaper.
 * OrderHelper.selectServiceForIssue fills both the list of visible services and the order state.
 * The spinner is shown only when the details' preferred service name does not resolve through
 * serviceManager and more than one service is visible. Otherwise the spinner is hidden and the
 * extra padding is removed.
 */
package app.publications.search

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.gallery.ServiceCursorHelper
import app.core.OrderHelper
import app.publications.hub.PublicationViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.adapter.SubscribeViewHolder
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout

internal class ServiceSpinnerBinder(
    private val holder: SubscribeViewHolder,
    private val viewModel: PublicationViewModel
) : Function1<Newspaper, Unit> {
    override fun invoke(newspaper: Newspaper) {
        val cellHolder = holder
        val servicesVisibleForNewspaper = ArrayList<Service>()
        val orderSpecification = OrderHelper.OrderState()
        // Set before selectServiceForIssue so the order state it fills belongs to this issue.
        orderSpecification.issueId = newspaper.issueId
        OrderHelper.selectServiceForIssue(newspaper, null, servicesVisibleForNewspaper, orderSpecification)
        val serviceSelectionRoot = cellHolder.itemView.findViewById<ServiceSelectionFrameLayout>(R.id.service_selection_root)
        val serviceSpinner = cellHolder.itemView.findViewById<Spinner>(R.id.service_spinner)
        // An unresolved preferred service with 2 visible services shows the spinner; with 1
        // service, or a preferred service found, it stays hidden.
        val shouldShowServiceSpinner = viewModel.serviceManager.findService(viewModel.details?.preferredServiceName) == null && servicesVisibleForNewspaper.size > 1
        if (shouldShowServiceSpinner) {
            serviceSpinner.visibility = View.VISIBLE
            // Bottom padding is added only while the spinner shows, and the else branch resets it
            // to 0 so a recycled cell does not keep it.
            serviceSelectionRoot.setPadding(0, 0, 0, cellHolder.itemView.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing))
            val adapter = ArrayAdapter(
                cellHolder.itemView.context,
                android.R.layout.simple_spinner_item, servicesVisibleForNewspaper
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            serviceSpinner.adapter = adapter
            serviceSpinner.onItemSelectedListener = ServiceSpinnerListener(adapter, viewModel)
            // Set currently selected service
            var serviceSelectionKey = viewModel.selectedService.value
            // Initial selection falls back in order: the view model's selectedService, then the
            // service the order state picked, then ServiceCursorHelper.currentService().
            if (serviceSelectionKey == null) {
                val service = orderSpecification.service
                if (service != null) {
                    serviceSelectionKey = service
                } else {
                    serviceSelectionKey = ServiceCursorHelper.currentService()
                }
            }
            // getPosition looks up the key by equals in servicesVisibleForNewspaper. Passing false
            // sets the selection without animation.
            serviceSpinner.setSelection(adapter.getPosition(serviceSelectionKey), false)
        } else {
            serviceSpinner.visibility = View.GONE
            serviceSelectionRoot.setPadding(0, 0, 0, 0)
        }
    }
}
