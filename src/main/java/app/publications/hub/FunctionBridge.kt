package app.publications.hub

import app.core.Resource

/**
 * Adapts a two-argument Kotlin function to cu.c_2; a result that is not a Resource throws
 * ClassCastException.
 */
internal class FunctionBridge(private val function: (Any?, Any?) -> Any?) : cu.c_2<Any, Any, Resource<*>> {
    override fun apply(t1: Any, t2: Any): Resource<*> = function(t1, t2) as Resource<*>
}
