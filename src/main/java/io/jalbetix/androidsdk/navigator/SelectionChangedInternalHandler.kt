/*
 * Hands the SelectionInfo payload of each event to the wrapped callback. An event with a null
 * payload produces no call.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class SelectionChangedInternalHandler(
    private val handler: Function1<SelectionInfo, Unit>,
) : Function1<Event<SelectionInfo>, Unit> {
    override fun invoke(notification: Event<SelectionInfo>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
