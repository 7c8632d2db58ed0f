/*
 * On an error, stores the opposite of the attempted favorite change for the newspaper's CID, then
 * emits PublicationFavoriteChanged for that newspaper again. The throwable itself is not
 * inspected.
 */
package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.events.PublicationFavoriteChanged
import reactive.ValueRelay

class UpdateFailureHandler(
    private val service: Service,
    private val newspaper: Newspaper,
    private val owner: NewspaperSubscriptionRepository,
    private val isAdd: Boolean
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        val cid = newspaper.cid
        owner.clientConfigProvider.setFavorite(service, cid, !isAdd)
        ValueRelay.DEFAULT.emit(PublicationFavoriteChanged(newspaper))
    }

}
