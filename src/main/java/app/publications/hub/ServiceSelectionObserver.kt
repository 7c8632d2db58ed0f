/*
 * Reacts to service selection for one cid. When the service differs from the last one seen, it
 * records it, saves its id in preferences and refreshes the owner's state, favorite and
 * subscription state.
 */
package app.publications.hub

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.Service
import app.di.AppComponent3
import kotlin.jvm.internal.Ref

class ServiceSelectionObserver(
    private val selectedServiceRef: Ref.ObjectRef<Service?>,
    private val cid: String,
    private val owner: PublicationViewModel
) : Observer<Service> {
    override fun onChanged(newSelectedService: Service) {
        // The ref keeps the last seen service across calls, so repeated emissions of the same
        // service cause no write or reload.
        if (newSelectedService != selectedServiceRef.element) {
            selectedServiceRef.element = newSelectedService
            // The key is per cid, so cid abc gives Order-PreferService-abc; apply writes
            // asynchronously.
            AppComponent3.getInstance().userSettings.preferences
                .edit()
                .putLong("Order-PreferService-" + cid, newSelectedService.serviceId)
                .apply()
            owner.prepareState(cid)
            owner.updateFavorite()
            owner.loadSubscriptionState()
        }
    }
}
