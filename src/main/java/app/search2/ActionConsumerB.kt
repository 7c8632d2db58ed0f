/*
 * Adapts a Kotlin function to an RxJava Consumer and passes each value straight through.
 */
package app.search2

import io.reactivex.functions.Consumer

class ActionConsumerB(private val action: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(target: Any?) {
        action(target)
    }
}
