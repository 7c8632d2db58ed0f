package app.home2

import cu.e_2

class ConsumerDispatch(private val kind: Int, private val function: Function1<Any?, Unit>) : e_2<Any?> {
    // Every kind forwards the value to the wrapped function.
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
