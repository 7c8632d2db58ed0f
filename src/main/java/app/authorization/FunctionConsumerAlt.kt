package app.authorization

/**
 * Both modes invoke the same function, so the mode has no effect.
 */
class FunctionConsumerAlt(private val mode: Int, private val function: Function1<Any?, Unit>) : cu.e_2 {
    override fun accept(o: Any?) = when (mode) {
        0 -> function.invoke(o)
        else -> function.invoke(o)
    }
}
