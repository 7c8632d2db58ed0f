package io.jalbetix.androidsdk.navigator

import pt.NotifyEvent

internal class PinchInternalHandler(
    private val listener: (pair: Pair<String, Double>) -> Unit
): (NotifyEvent<Pair<String, Double>>) -> Unit {

    /**
     * Only non-null pairs reach the listener; a notification without a value is skipped.
     */
    override fun invoke(notification: NotifyEvent<Pair<String, Double>>) {
        notification.value?.let(listener)
    }
}
