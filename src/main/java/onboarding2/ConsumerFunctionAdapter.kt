/*
 * Lets one callback act as an RxJava Consumer or Function. accept runs the callback and drops its
 * result. apply casts the result to SingleSource when mode is 0 and to Observable otherwise, so a
 * result of the other type throws ClassCastException.
 */
package onboarding2

import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ConsumerFunctionAdapter(private val mode: Int, private val callback: (Any) -> Any?) :
    Consumer<Any>, Function<Any, Any> {

    override fun accept(it: Any) {
        when (mode) {
            0 -> callback(it)
            1 -> callback(it)
            else -> callback(it)
        }
    }

    override fun apply(t: Any): Any {
        return when (mode) {
            0 -> callback(t) as SingleSource<*>
            else -> callback(t) as Observable<*>
        }
    }
}
