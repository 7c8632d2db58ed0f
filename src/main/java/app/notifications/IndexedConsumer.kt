package app.notifications

import rxfunctions.Consumer2

/**
 * The index is stored but never read; accept always forwards the value unchanged.
 */
class IndexedConsumer<T>(val index: Int, val function: (T)->Unit) : Consumer2<T> {

    override fun accept(value: T) {
        function(value)
    }
}
