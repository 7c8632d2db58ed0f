package app.catalog4

import io.reactivex.functions.BiFunction

// Adapter that adapts a Function2 predicate to a BiFunction with Boolean return
class BiPredicateAdapter(private val predicate: (Any?, Any?) -> Boolean) :
    BiFunction<Any, Any, Boolean> {
    /**
     * Both arguments are passed straight to the predicate; the result is returned unchanged.
     */
    override fun apply(p0: Any, p1: Any): Boolean {
        return predicate.invoke(p0, p1)
    }
}
