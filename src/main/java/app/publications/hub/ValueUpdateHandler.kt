package app.publications.hub

import app.publications.hub.PublicationsHubViewModel.PublicationsHubEvent

/**
 * Sends OpenProduct for key with the received flag. A null flag throws at the !! instead of
 * sending.
 */
internal class ValueUpdateHandler(private val owner: PublicationsHubViewModel, private val key: String) : Function1<Boolean?, Unit> {
    override fun invoke(force: Boolean?) {
        owner.sendEvent(PublicationsHubEvent.OpenProduct(key, force!!))
    }
}
