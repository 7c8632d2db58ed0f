package app.main

import cu.e_2

/**
 * Adapts a Kotlin function to the e_2 consumer interface.
 */
class ConsumerAdapter<T>(private val handler: (T) -> Unit) : e_2<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
