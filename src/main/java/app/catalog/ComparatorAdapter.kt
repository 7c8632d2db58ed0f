/*
 * Wraps a two-argument function as a Comparator and returns its result unchanged for every pair,
 * nulls included.
 */
package app.catalog

class ComparatorAdapter(
    private val comparisonFunction: (Any?, Any?) -> Int
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return comparisonFunction(o1, o2)
    }
}
