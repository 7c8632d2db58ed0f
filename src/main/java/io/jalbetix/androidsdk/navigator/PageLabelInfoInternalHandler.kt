/*
 * Adapts a callback for a page-label list into an Event listener.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class PageLabelInfoInternalHandler(
    private val handler: (info: List<PageLabelInfo>) -> Unit
): (Event<List<PageLabelInfo>>) -> Unit {

    override fun invoke(notification: Event<List<PageLabelInfo>>) {
        // An event with a null payload never reaches handler.
        notification.payload?.let(handler)
    }
}
