/*
 * Calls the wrapped Long callback only when the number is non-null, and ignores the throwable.
 */
package featured.registry

class LongCallbackAdapter(
    private val callback: (Long) -> Unit
) : Function2<Long?, Throwable?, Unit> {

    override fun invoke(number: Long?, e: Throwable?) {
        number?.let { callback.invoke(it) }
    }
}
