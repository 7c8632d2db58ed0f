package app.publications.hub

import app.core.Resource

/**
 * Adapts a two-argument Kotlin function to io.reactivex.functions.BiFunction; a result that is not a Resource throws
 * ClassCastException.
 */
internal class FunctionBridge(private val function: (Any?, Any?) -> Any?) : io.reactivex.functions.BiFunction<Any, Any, Resource<*>> {
    override fun apply(t1: Any, t2: Any): Resource<*> = function(t1, t2) as Resource<*>
}
