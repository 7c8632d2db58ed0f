package app.notifications

import rxfunctions.Consumer2

/**
 * Both branches forward the item, so action has no effect on the result.
 */
class SimpleConsumer<T>(val action: Int, val function: (T)->Unit) : Consumer2<T> {

    override fun accept(item: T) {

        when (action){
            0 -> function(item)
            else -> function(item)

        }

    }
}
