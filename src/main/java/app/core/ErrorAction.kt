package app.core

import io.reactivex.functions.Consumer

class ErrorAction(val type: Int,
                  val action: Function1<Any?, Unit>
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // Every type value, including unknown ones, just forwards t to action.
        when (type) {
            0 -> {action.invoke(t)}
            1 -> {action.invoke(t)}
            2 -> {action.invoke(t)}
            3 -> {action.invoke(t)}
            4 -> {action.invoke(t)}
            5 -> {action.invoke(t)}
            6 -> {action.invoke(t)}
            7 -> {action.invoke(t)}
            else -> {action.invoke(t)}
        }
    }
}
