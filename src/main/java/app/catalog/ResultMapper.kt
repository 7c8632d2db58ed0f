/*
 * An RxJava Function picked by kind: kinds 0, 1 and 2 cast source to a one-argument function and
 * apply it to the input; any other kind returns source.
 */
package app.catalog

import io.reactivex.functions.Function

class ResultMapper(val kind: Int, val source: Any) : Function<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any? = when (kind) {
        0 -> {
            (source as (Any?) -> Any?).invoke(t)
        }
        1 -> {
            (source as (Any?) -> Any?).invoke(t)
        }
        2 -> {
            (source as (Any?) -> Any?).invoke(t)
        }
        else -> {
            // errors are replaced by the captured fallback value
            source
        }
    }
}
