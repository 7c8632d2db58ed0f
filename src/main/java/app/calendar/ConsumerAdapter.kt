/*
 * Adapts a Kotlin lambda to an RxJava Consumer. Both branches on kind call the same action with
 * the item.
 */
package app.calendar

import io.reactivex.functions.Consumer as Consumer2

class ConsumerAdapter<T>(
    private val kind: Int,
    private val action: (T) -> Unit
) : Consumer2<T> {
    
    @Throws(Exception::class)
    override fun accept(o: T) {
        when (kind) {
            0 -> action(o)
            else -> action(o)
        }
    }
    
}
