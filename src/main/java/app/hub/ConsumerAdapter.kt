/*
 * Adapts a Kotlin function to an RxJava Consumer so a lambda can receive stream items.
 */
package app.hub

import io.reactivex.functions.Consumer

class ConsumerAdapter(private val kind: Int, val callback: Function1<*, Unit>) : Consumer<Any> {

    @Throws(Throwable::class)
    override fun accept(o: Any) {
        // kind does not change behaviour: every branch casts callback to accept Any and passes the
        // item straight through.
        when (kind) {
            0 -> (callback as Function1<Any, Unit>).invoke(o)
            1 -> (callback as Function1<Any, Unit>).invoke(o)
            else -> (callback as Function1<Any, Unit>).invoke(o)
        }
    }
}
