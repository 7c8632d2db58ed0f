package app.collections.viewmodel

import com.evsanor.pressreader.android.view.CreatePageSetContextView
import io.reactivex.functions.Consumer

/**
 * Consumer that forwards the received value to the wrapped function for kinds 0 to 2,
 * and for any other kind asks the wrapped [CreatePageSetContextView] to update itself.
 */
class ResultConsumer(
    val kind: Int,
    val target: Any
) : Consumer<Any?> {

    /**
     * The cast is unchecked, so a wrong target type fails only when the first value arrives, as a
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        when (kind) {
            // The function's return value is discarded; only its side effect matters.
            0, 1, 2 -> (target as (Any?) -> Any?).invoke(t)

            else -> {
                // For any other kind, the received value is ignored.
                val view = target as CreatePageSetContextView
                view.update(CreatePageSetContextView.UpdateTask(view))
            }
        }
    }
}
