/*
 * Unwraps the TapLocation of each event and calls the wrapped callback with it. An event with a
 * null payload produces no call.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class ViewportTappedInternalHandler(
    private val handler: Function1<TapLocation, Unit>,
) : Function1<Event<TapLocation>, Unit> {
    override fun invoke(notification: Event<TapLocation>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
