/*
 * Adapts a two-argument Kotlin function to RxJava's BiFunction and returns its CombinedResult
 * unchanged.
 */
package app.publications.hub

import core.CombinedResult

class ZipCombiner(private val function: (Any, Any) -> CombinedResult) : io.reactivex.functions.BiFunction<Any, Any, CombinedResult> {
    override fun apply(t1: Any, t2: Any): CombinedResult {
        return function(t1, t2)
    }
}
