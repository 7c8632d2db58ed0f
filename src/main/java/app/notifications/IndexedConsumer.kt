/*
 * Adapts a Kotlin one-argument function to an Rx Consumer, passing each value straight through.
 */
package app.notifications

import io.reactivex.functions.Consumer

class IndexedConsumer<T>(val index: Int, val function: (T)->Unit) : Consumer<T> {

    override fun accept(value: T) {
        function(value)
    }
}
