/*
 * RxJava consumer that passes each value to the wrapped function; tag 0, tag 1 and all other tags
 * behave identically.
 */
package app.more

class TaggedConsumer<T>(private val tag: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        when (tag) {
            0 -> action.invoke(t)
            1 -> action.invoke(t)
            else -> action.invoke(t)
        }
    }
}
