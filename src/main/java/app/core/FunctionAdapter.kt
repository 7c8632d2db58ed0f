/*
 * Lets a Kotlin lambda serve as an RxJava BiConsumer or Predicate. The lambda must take two
 * arguments for accept, or take one and return Boolean for test, or the cast fails.
 */
package app.core

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Predicate

import kotlin.jvm.internal.Lambda

class FunctionAdapter (function: Lambda<*>
) : BiConsumer<Any?, Any?>, Predicate<Any?> {
    val function: Function<*> = function

    override fun accept(first: Any?, second: Any?) {
        val block = function as Function2<Any?, Any?, Unit>
        block.invoke(first, second)
    }

    override fun test(t: Any): Boolean {
        return (function as Function1<Any?, Boolean>).invoke(t)
    }
}
