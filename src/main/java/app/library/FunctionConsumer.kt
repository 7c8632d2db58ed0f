package app.library

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to the Consumer consumer interface; kind never changes what accept does.
 */
class FunctionConsumer<T : Any?>(
    val kind: Int,
    val function: (T) -> Unit,
) : Consumer<T> {
    override fun accept(value: T) {
        // Every kind forwards the value to the wrapped function
        when (kind) {
            0 -> function(value)
            else -> function(value)
        }
    }
}
