/*
 * Passes the payload of each highlight-selection event to the wrapped callback. Events whose
 * payload is null stop here and reach no callback.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class HighlightSelectedInternalHandler(
    private val handler: Function1<SelectedHighlightInfo, Unit>,
) : Function1<Event<SelectedHighlightInfo>, Unit> {
    override fun invoke(notification: Event<SelectedHighlightInfo>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
