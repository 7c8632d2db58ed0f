package app.collections

import io.reactivex.functions.Consumer

/**
 * Passes each accepted value on to [action].
 */
class ConsumerAdapter(@JvmField val path: Int, @JvmField val action: (Any?) -> Unit) : Consumer<Any?> {

    override fun accept(data: Any?) {
        // Both paths call action with the same value, so path does not change the behaviour.
        when (path) {
            0 -> action(data)
            else -> action(data)
        }
    }

}
