/*
 * Adapts a Kotlin function to an RxJava Consumer, calling action once per item and dropping its
 * result.
 */
package app.mylibrary

import io.reactivex.functions.Consumer

class LambdaConsumer<T : Any>(
    val kind: Int,
    val action: (T) -> Any?
) : Consumer<T> {

    override fun accept(arg: T) {
        // Either value of kind calls action exactly once with arg.
        if (kind == 0) {
            action(arg)
        } else {
            action(arg)
        }
    }

}
