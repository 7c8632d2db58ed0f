package app.bundles

import app.core.Resource
import io.reactivex.functions.BiFunction

/**
 * Wraps ResourceZipper as an RxJava BiFunction for combineLatest and casts its result to a
 * Resource.
 */
class ZipFunction(zipper: ResourceZipper) : BiFunction<Any, Any, Any> {
    val zipper: (Any?, Any?) -> Any? = zipper

    override fun apply(t1: Any, t2: Any): Any =
        zipper.invoke(t1, t2) as Resource<*>
}
