/*
 * RxJava consumer forwarding each value to a wrapped function; every tag value takes the same
 * path.
 */
package app.more

class FallbackTaggedConsumer<T>(private val tag: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        when (tag) {
            0 -> action.invoke(t)
            else -> action.invoke(t)
        }
    }
}
