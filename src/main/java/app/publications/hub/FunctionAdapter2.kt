/*
 * Adapts a two-argument Kotlin function to an RxJava BiFunction by delegating apply to it.
 */
package app.publications.hub

class FunctionAdapter2(private val function: Function2<Any, Any, Pair<*, *>>) :
    io.reactivex.functions.BiFunction<Any, Any, Pair<*, *>> {
    override fun apply(t1: Any, t2: Any): Pair<*, *> = function.invoke(t1, t2)
}
