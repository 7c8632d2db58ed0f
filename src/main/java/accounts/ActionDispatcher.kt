/*
 * Routes an RxJava value by kind. For kinds 0, 1 and 2 the payload is a one-argument function that
 * receives the value. Any other kind treats the payload as a NewspaperView and logs the value as a
 * Throwable under that view's tag.
 */
package accounts

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import timber.log.Timber

class ActionDispatcher(
    private val kind: Int,
    private val payload: Any
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // The payload's type must match the kind, or the cast throws at the first value.
                val callback = payload as Function1<Any?, Any?>
                callback.invoke(value)
                return
            }

            1 -> {
                val callback = payload as Function1<Any?, Any?>
                callback.invoke(value)
                return
            }

            2 -> {
                val callback = payload as Function1<Any?, Any?>
                callback.invoke(value)
                return
            }

            else -> {
                val view = payload as NewspaperView
                return view.run {
                    val throwable = value as Throwable

                    Timber.tag(logTag).e(throwable)
                }
            }
        }
    }
}
