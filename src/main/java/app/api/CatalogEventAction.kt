/*
 * Sets the newspaper as a favorite for the service in the owner's client config. It then emits
 * PublicationFavoriteChanged on the default relay for observers.
 */
package app.api

import app.events.PublicationFavoriteChanged
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import reactive.ValueRelay

class CatalogEventAction(private val owner: NewspaperSubscriptionRepository, private val service: Service) : NewspaperAction {
	/**
	 * This is fixed to true, so this action only ever sets the favorite and never clears it.
	 */
	val favorite: Boolean = true
	override fun invoke(newspaper: Newspaper) {
		owner.clientConfigProvider.updateFavorite(service, newspaper.cid, favorite)
		ValueRelay.DEFAULT.emit(PublicationFavoriteChanged(newspaper))
	}
}
