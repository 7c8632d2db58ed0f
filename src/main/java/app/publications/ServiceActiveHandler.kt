/*
 * Reloads the catalog content when a pairing event carries an entitled service; anything else is
 * ignored.
 */
package app.publications

import app.events.ServicePairEvent

class ServiceActiveHandler(private val controller: CatalogViewModel) : (ServicePairEvent?) -> Unit {
	override fun invoke(event: ServicePairEvent?) {
		event?.service?.apply {
			if (isEntitled) {
				controller.loadContent()
			}
		}
	}

}
