package io.jalbetix.androidsdk.navigator

import pubsub.NotifyEvent

/**
 * Calls the wrapped callback only when the event carries a payload. A null payload is dropped
 * silently.
 */
internal class ViewportResizedInternalHandler(
    private val handler: Function1<Boolean, Unit>,
) : Function1<NotifyEvent<Boolean>, Unit> {
    override fun invoke(notification: NotifyEvent<Boolean>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
