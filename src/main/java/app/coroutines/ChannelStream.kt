package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * Sends the value into the channel from a coroutine of the scope, so the caller does not wait for
 * a receiver.
 */
fun <T> SendChannel<T>.stream(scope: CoroutineScope, value: T) {
    scope.launch { send(value) }
}
