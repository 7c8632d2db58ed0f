/*
 * RxJava Consumer that passes each received value, null included, to the wrapped function.
 */
package app.library

import io.reactivex.functions.Consumer

internal class ConsumerAdapter(
    val kind: Int,
    val action: (Any?) -> Unit
) : Consumer<Any?> {
    override fun accept(p1: Any?) {
        // Every kind, including unlisted values, ends in the same single call.
        when (kind) {
            0 -> {
                MyLibraryFragment.DEFAULT_FLAG.let {
                    action(p1)
                }
            }
            1 -> { action(p1) }
            else -> { action(p1) }
        }
    }

}
