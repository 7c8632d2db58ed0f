/*
 * An RxJava Consumer that passes each emitted value to the wrapped function; every which value,
 * listed or not, takes the same path.
 */
package ads

import io.reactivex.functions.Consumer

internal class LambdaConsumer(
    private val which: Int,
    private val action: Function1<Any?, Unit>
) : Consumer<Any> {

    override fun accept(p1: Any?) {
        when (which) {
            0 -> action(p1)
            1 -> action(p1)
            2 -> action(p1)
            3 -> action(p1)
            4 -> action(p1)
            5 -> action(p1)
            6 -> action(p1)
            else -> action(p1)
        }
    }
}
