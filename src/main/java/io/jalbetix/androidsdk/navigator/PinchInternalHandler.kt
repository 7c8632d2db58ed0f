/*
 * Adapts a callback taking a String and Double pair into an Event listener.
 */
package io.jalbetix.androidsdk.navigator

import events.Event

internal class PinchInternalHandler(
    private val listener: (pair: Pair<String, Double>) -> Unit
): (Event<Pair<String, Double>>) -> Unit {

    override fun invoke(notification: Event<Pair<String, Double>>) {
        // A null payload skips listener entirely.
        notification.payload?.let(listener)
    }
}
