package io.jalbetix.androidsdk.navigator

import pt.NotifyEvent

internal class ExternalLinkInternalHandler(
    private val url: (url: String) -> Unit
): (NotifyEvent<String>) -> Unit {

    /**
     * Notifications with a null value are dropped; the URL callback sees only non-null strings.
     */
    override fun invoke(notification: NotifyEvent<String>) {
        notification.value?.let(url)
    }
}
