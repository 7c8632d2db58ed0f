package app.notifications

import rxfunctions.Consumer2

/**
 * The switch value is stored but never read; every item goes to the function.
 */
class SwitchConsumer<T>(val switch: Int, val function: (T)->Unit) : Consumer2<T> {

    override fun accept(item: T) {
        function(item)
    }
}
