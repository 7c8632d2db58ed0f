package app.rx.bridge

import cu.b_2

/**
 * Forwards both arguments unchanged to the wrapped function.
 */
class BiConsumerAdapter(private val function: (Any?, Any?) -> Unit) : b_2 {
    override fun accept(p0: Any?, p1: Any?) {
        function.invoke(p0, p1)
    }
}
