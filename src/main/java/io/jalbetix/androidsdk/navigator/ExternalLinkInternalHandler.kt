/*
 * Adapts a plain String callback into an Event<String> listener.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class ExternalLinkInternalHandler(
    private val url: (url: String) -> Unit
): (Event<String>) -> Unit {

    override fun invoke(notification: Event<String>) {
        // Null payloads are dropped and url is not called.
        notification.payload?.let(url)
    }
}
