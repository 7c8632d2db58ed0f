package app.core

import io.reactivex.functions.Consumer

/**
 * Two uses share this class. As a consumer, built from a type and an action, it hands each value
 * to the action. As a dialog button, built from a name and a callback, it carries the button's
 * label and what it runs; the callback may be null, in which case the button runs nothing.
 */
class ErrorAction private constructor(
    val type: Int,
    val action: Function1<Any?, Unit>?,
    val name: String,
    val callback: Runnable?
) : Consumer<Any?> {

    constructor(type: Int, action: Function1<Any?, Unit>) : this(type, action, "", null)

    constructor(name: String, callback: Runnable?) : this(0, null, name, callback)

    override fun accept(t: Any?) {
        // Every type value, including unknown ones, just forwards t to action.
        when (type) {
            0 -> {action?.invoke(t)}
            1 -> {action?.invoke(t)}
            2 -> {action?.invoke(t)}
            3 -> {action?.invoke(t)}
            4 -> {action?.invoke(t)}
            5 -> {action?.invoke(t)}
            6 -> {action?.invoke(t)}
            7 -> {action?.invoke(t)}
            else -> {action?.invoke(t)}
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorAction) return false
        return type == other.type && action == other.action && name == other.name && callback == other.callback
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "ErrorAction(name=$name, callback=$callback)"
}
