/*
 * Rx consumer that passes each value to the wrapped function; kind 0 and every other kind take the
 * same path.
 */
package app.torvilin

import io.reactivex.functions.Consumer as Consumer2

class ToolbarActionConsumer(private val kind: Int, private val function: Function1<Any?, Unit>)
    : Consumer2<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                function.invoke(value)
            }
            else -> {
                function.invoke(value)
            }
        }
    }
}
