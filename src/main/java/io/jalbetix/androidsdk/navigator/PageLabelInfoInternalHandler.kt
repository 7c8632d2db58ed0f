package io.jalbetix.androidsdk.navigator

import pt.NotifyEvent

internal class PageLabelInfoInternalHandler(
    private val handler: (info: List<PageLabelInfo>) -> Unit
): (NotifyEvent<List<PageLabelInfo>>) -> Unit {

    /**
     * A null value is ignored; an empty list is still passed on to the handler.
     */
    override fun invoke(notification: NotifyEvent<List<PageLabelInfo>>) {
        notification.value?.let(handler)
    }
}
