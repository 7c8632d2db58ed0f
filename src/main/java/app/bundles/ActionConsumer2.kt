/*
 * Adapts a stored delegate to an RxJava Consumer: kinds 0 to 3 cast it to a one-argument function
 * and pass it the value, while any other kind runs it as an Action and drops the value.
 */
package app.bundles

import io.reactivex.functions.Action as ActionHandler
import io.reactivex.functions.Consumer as Consumer2

class ActionConsumer2(
    val kind: Int,
    val delegate: Any
) : Consumer2<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (delegate as Function1<Any?, Unit>).invoke(value)
            1 -> (delegate as Function1<Any?, Unit>).invoke(value)
            2 -> (delegate as Function1<Any?, Unit>).invoke(value)
            3 -> (delegate as Function1<Any?, Unit>).invoke(value)
            else -> (delegate as ActionHandler).run()
        }
    }
}
