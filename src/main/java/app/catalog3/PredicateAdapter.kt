package app.catalog3

import io.reactivex.functions.Predicate

/**
 * Every kind tests the value with the same predicate. Kind only keeps call sites distinguishable.
 */
class PredicateAdapter(
    private val kind: Int,
    private val predicate: (Nothing) -> Boolean
) : Predicate<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun test(value: Any): Boolean = (predicate as (Any) -> Boolean).invoke(value)
}
