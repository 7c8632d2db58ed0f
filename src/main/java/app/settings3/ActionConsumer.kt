package app.settings3

import cu.e_2

class ActionConsumer(val kind: Int, val action: Function1<Any?, Unit>) : e_2<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                action.invoke(o)
            }
            1 -> {
                action.invoke(o)
            }
            else -> {
                action.invoke(o)
            }
        }
    }
}
