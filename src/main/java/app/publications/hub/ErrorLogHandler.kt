/*
 * On a failure, sends an OpenProduct event for key with false as its flag, then logs the error.
 */
package app.publications.hub

import app.publications.hub.PublicationsHubViewModel.PublicationsHubEvent
import logging.Logger2

internal class ErrorLogHandler(private val owner: PublicationsHubViewModel, private val key: String) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        owner.sendEvent(PublicationsHubEvent.OpenProduct(key, false))
        Logger2.Companion.error(error)
    }
}
