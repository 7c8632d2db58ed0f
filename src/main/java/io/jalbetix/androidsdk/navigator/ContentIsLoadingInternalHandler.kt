/*
 * Unwraps each Boolean event and hands its payload to the wrapped callback. An event with a null
 * payload is dropped without a call.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class ContentIsLoadingInternalHandler(
    private val handler: Function1<Boolean, Unit>,
) : Function1<Event<Boolean>, Unit> {
    override fun invoke(notification: Event<Boolean>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
