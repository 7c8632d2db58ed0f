package io.jalbetix.androidsdk.navigator

import pubsub.NotifyEvent

/**
 * Forwards a tap location to the wrapped callback. A notification with a null payload is dropped
 * silently.
 */
internal class ViewportTappedInternalHandler(
    private val handler: Function1<TapLocation, Unit>,
) : Function1<NotifyEvent<TapLocation>, Unit> {
    override fun invoke(notification: NotifyEvent<TapLocation>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
