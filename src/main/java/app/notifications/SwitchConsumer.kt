/*
 * Adapts a Kotlin one-argument function to an Rx Consumer, passing each item straight through.
 */
package app.notifications

import io.reactivex.functions.Consumer

class SwitchConsumer<T>(val switch: Int, val function: (T)->Unit) : Consumer<T> {

    override fun accept(item: T) {
        function(item)
    }
}
