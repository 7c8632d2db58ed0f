/*
 * Passes the newspaper on to the owner's updateMyNewspaper, with the service and favorite flag
 * fixed at construction.
 */
package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogItemHandler(private val owner: NewspaperSubscriptionRepository, private val service: Service, private val isFavorite: Boolean) : NewspaperAction {
	override fun invoke(newspaper: Newspaper) =
		owner.updateMyNewspaper(service, newspaper, isFavorite)
}
