package app.publications.hub

import android.util.Pair
import app.di.AppComponent3
import model.LibraryItem
import app.hotspot.HotspotManager

/** The hotspot status carries no access flag of its own: an active hotspot is the one that grants access. */
private val LibraryItem.hasAccess: Boolean get() = isActive()

class ServiceStatusConsumer(private val viewModel: PublicationViewModel) :
    HotspotManager.StatusListener {
    override fun accept(it: Pair<LibraryItem, Boolean>) {
        val service = AppComponent3.getInstance().serviceManager.getCurrentService()
        // Returns without any change unless a service is present and enabled and the first item of
        // the pair is active with access.
        if (service == null || !service.isEnabled || !it.first.isActive() || !it.first.hasAccess) {
            return
        }

        // Full access comes from the provider's lastStatus, not from the pair, and must be both
        // active and accessible.
        val lastStatus: LibraryItem = AppComponent3.getInstance().searchProvider.currentResult
        viewModel.hasFullAccess = lastStatus.isActive() && lastStatus.hasAccess
        viewModel.showRequestPermission.postValue(true)
    }
}
