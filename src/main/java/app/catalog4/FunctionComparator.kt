package app.catalog4

// Comparator implementation that delegates to a Function2
class FunctionComparator<T>(private val comparison: (T, T) -> Int) : Comparator<T> {
    /**
     * Passes the result through unchanged, so the sign convention is whatever the wrapped function
     * returns.
     */
    override fun compare(first: T, second: T): Int {
        return comparison.invoke(first, second)
    }
}
