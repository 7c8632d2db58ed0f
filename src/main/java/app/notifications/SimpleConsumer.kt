/*
 * Rx consumer that passes each item to function; both branches on action make the same call.
 */
package app.notifications

import io.reactivex.functions.Consumer

class SimpleConsumer<T>(val action: Int, val function: (T)->Unit) : Consumer<T> {

    override fun accept(item: T) {

        when (action){
            0 -> function(item)
            else -> function(item)

        }

    }
}
