package app.notifications

import io.reactivex.functions.Consumer

/**
 * The success consumer of a request: hands the value to the function it was made with.
 */
class SuccessCallback(private val kind: Int, private val target: Any) : Consumer<Any?> {
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
