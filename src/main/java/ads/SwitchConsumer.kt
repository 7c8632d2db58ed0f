package ads

import io.reactivex.functions.Consumer

/**
 * The switch value is stored but never read; every item goes to the action.
 */
class SwitchConsumer<T>(val switch: Int, private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(item: T) {
        action(item)
    }
}
