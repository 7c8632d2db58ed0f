package app.home2

import io.reactivex.functions.Consumer

class ConsumerDispatch(private val kind: Int, private val function: Function1<Any?, Unit>) : Consumer<Any?> {
    // Every kind forwards the value to the wrapped function.
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
