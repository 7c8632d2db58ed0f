package app.catalog4

// Adapter that adapts a Function2 predicate to a BiFunction with Boolean return
class BiPredicateAdapter(private val predicate: (Any?, Any?) -> Boolean) :
    cu.c_2<Any, Any, Boolean> {
    /**
     * Both arguments are passed straight to the predicate; the result is returned unchanged.
     */
    override fun apply(p0: Any, p1: Any): Boolean {
        return predicate.invoke(p0, p1)
    }
}
