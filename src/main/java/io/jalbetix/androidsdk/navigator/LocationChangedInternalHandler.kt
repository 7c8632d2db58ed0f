/*
 * Forwards the locator list of each event to the wrapped callback. A null payload stops the event,
 * but an empty list is still passed on.
 */
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator
import events.Event

internal class LocationChangedInternalHandler(
    private val handler: Function1<List<Locator>, Unit>,
) : Function1<Event<List<Locator>>, Unit> {
    override fun invoke(notification: Event<List<Locator>>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
