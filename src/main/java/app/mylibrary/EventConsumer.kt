/*
 * Passes each value to the held function; every kind value takes the same path.
 */
package app.mylibrary

class EventConsumer(private val kind: Int, private val function: (Any) -> Unit) :
    io.reactivex.functions.Consumer<Any> {
    override fun accept(p0: Any) {
        when (kind) {
            0 -> function.invoke(p0)
            1 -> function.invoke(p0)
            else -> function.invoke(p0)
        }
    }
}
