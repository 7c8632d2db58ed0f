package io.jalbetix.androidsdk.navigator

import pubsub.NotifyEvent

/**
 * Adapts a plain highlight callback to notification events. An event with a null payload is
 * dropped and the callback is never called.
 */
internal class HighlightSelectedInternalHandler(
    private val handler: Function1<SelectedHighlightInfo, Unit>,
) : Function1<NotifyEvent<SelectedHighlightInfo>, Unit> {
    override fun invoke(notification: NotifyEvent<SelectedHighlightInfo>) {
        val payload = notification.payload ?: return

        this.handler.invoke(payload)
    }
}
