/*
 * Marks a newspaper as a favorite or not. It tells the reachability provider, stores the favorite
 * flag for the CID through the client config, then emits PublicationFavoriteChanged on the default
 * relay. The result is Unit, because only completion matters to a caller.
 */
package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.events.PublicationFavoriteChanged
import reactive.ValueRelay
import java.util.concurrent.Callable

class SaveCatalogTask(
    private val service: Service,
    private val newspaper: Newspaper,
    private val owner: NewspaperSubscriptionRepository,
    private val isAdd: Boolean
) : Callable<Any> {

    override fun call(): Any {
        // Both branches pass the same value as isAdd itself.
        if (isAdd) {
            owner.reachabilityProvider.onNewspaperFavoriteChanged(newspaper, true)
        } else {
            owner.reachabilityProvider.onNewspaperFavoriteChanged(newspaper, false)
        }
        owner.clientConfigProvider.setFavorite(service, newspaper.cid, isAdd)
        ValueRelay.DEFAULT.emit(PublicationFavoriteChanged(newspaper))

        return Unit
    }
}
