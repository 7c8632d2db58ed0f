/*
 * Error fallback that discards any Throwable and emits an empty list; one shared instance is
 * exposed as a static field.
 */
package app.catalog3

import io.reactivex.Single

internal class EmptyOnErrorLambda : Function1<Throwable, Single<List<Any>>> {

    override fun invoke(it: Throwable): Single<List<Any>> {
        return Single.just(emptyList<Any>())
    }

    companion object {
        @JvmField
        val emptyOnError = EmptyOnErrorLambda()
    }
}
