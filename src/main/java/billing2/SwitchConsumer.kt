/*
 * Wraps a Kotlin function as an RxJava Consumer and ignores whatever the function returns.
 */
package billing2

import io.reactivex.functions.Consumer as Consumer2

class SwitchConsumer<T>(val kind: Int, val function: (T) -> Any?) : Consumer2<T> {
    override fun accept(t: T) {
        this.function.invoke(t)
    }
}
