/*
 * Adapts a two-argument Kotlin function to an RxJava BiConsumer and drops whatever the function
 * returns.
 */
package app.catalog3

import io.reactivex.functions.BiConsumer

class BiFunctionConsumer(val function: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) {
        function(t, u)
    }
}
