/*
 * RxJava Consumer that passes each value to its delegate; both tag branches call it in the same
 * way.
 */
package app.search2

import io.reactivex.functions.Consumer

class SwitchConsumer(private val tag: Int, private val delegate: (Any?) -> Unit) : Consumer<Any?> {

    override fun accept(target: Any?) {
        when(tag) {
            0 -> delegate(target)
            else -> delegate(target)
        }
    }
}
