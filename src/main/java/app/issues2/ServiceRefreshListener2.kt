/*
 * Does the same for catalog item events: it subscribes the view model to the current service, if
 * one exists.
 */
package app.issues2

import app.events.CatalogItemsEvent
import app.gallery.ServiceCursorHelper

class ServiceRefreshListener2(
    private val controller: BundlePurchaseViewModel
) : Function1<CatalogItemsEvent?, Unit> {

    override fun invoke(p1: CatalogItemsEvent?) {
        ServiceCursorHelper.currentService()?.let(controller::subscribe)
    }
}
