/*
 * Rx consumer that passes every item to function. Each action value, listed or not, leads to the
 * same call.
 */
package app.notifications

import io.reactivex.functions.Consumer

class MultiCaseConsumer<T>(val action: Int, val function: (T)->Unit) : Consumer<T> {

    override fun accept(item: T) {

            when (action){
                0 -> function(item)
                3 -> function(item)
                2 -> function(item)
                1 -> function(item)
                else -> function(item)

        }
    }
}
