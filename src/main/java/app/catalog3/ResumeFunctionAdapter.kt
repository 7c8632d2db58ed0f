package app.catalog3

import io.reactivex.functions.Function

/**
 * Maps an error to the source to resume with; every kind uses the same mapper. Kind only keeps
 * call sites distinguishable.
 */
class ResumeFunctionAdapter(
    private val kind: Int,
    private val mapper: (Throwable) -> Any?
) : Function<Throwable, Any?> {
    override fun apply(error: Throwable): Any? = mapper.invoke(error)
}
