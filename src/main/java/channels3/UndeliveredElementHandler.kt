/*
 * Callback run with a cancellation cause for a select clause. Unless the stored element is the
 * EMPTY marker, it hands the element to the channel's undelivered-element handler. Any non-null
 * result goes to handleCoroutineException in the select's context.
 */
package channels3

import hy.handleCoroutineException
import my.UndeliveredElements
import py.SelectInstance

internal class UndeliveredElementHandler(
    private val element: Any?,
    private val channel: BufferedChannel<Any?>,
    private val continuation: SelectInstance<*>
) : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        if (element !== EMPTY) {
            UndeliveredElements.callUndeliveredElementOrNull(
                channel.onUndeliveredElement,
                element,
                null
            )?.let { handleCoroutineException(continuation.context, it) }
        }
    }
}
