/*
 * Wraps a two-argument function as a Comparator and returns its result unchanged.
 */
package app.subscriptions

class ComparatorAdapter(private val function: Function2<Any?, Any?, Int>) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val i = function.invoke(o1, o2)
        return i
    }
}
