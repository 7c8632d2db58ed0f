/*
 * Adapts either a function or an AccountPresenter to an RxJava Consumer, with id choosing which.
 */
package app.support

import accounts.ScreenEvent
import accounts.AccountPresenter
import io.reactivex.functions.Consumer

class ConsumerAdapter(
    private val id: Int,
    private val target: Any
) : Consumer<Any?> {
    // id selects which consumer this instance stands for
    override fun accept(value: Any?) {
        // Ids 0 and 1 pass the value on; any other id ignores it and sends RefreshEvent.
        when (id) {
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            else -> (target as AccountPresenter).setAction(ScreenEvent.RefreshEvent)
        }
    }
}
