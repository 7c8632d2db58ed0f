/*
 * On any items event, subscribes the view model to the current service, and does nothing when
 * there is none.
 */
package app.issues2

import app.events.ItemsEvent
import app.gallery.ServiceCursorHelper

class ServiceRefreshListener(
    private val controller: BundlePurchaseViewModel
) : Function1<ItemsEvent?, Unit> {

    override fun invoke(p1: ItemsEvent?) {
        ServiceCursorHelper.currentService()?.let(controller::subscribe)
    }
}
