package app.catalog3

import callbacks.RxBiConsumer

/**
 * Forwards both values to the wrapped function.
 */
class BiFunctionConsumer(val function: Function2<Any?, Any?, Any?>) : RxBiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) {
        function(t, u)
    }
}
