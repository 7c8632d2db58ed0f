/*
 * Hands each value to callback unchanged. Kinds 0, 1, 2 and all other kinds run the same branch,
 * so kind has no effect.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

class FunctionOnlyConsumer(
    val kind: Int,
    val callback: Function1<Any?, Unit>,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> callback.`invoke`(arg)
            1 -> callback.`invoke`(arg)
            2 -> callback.`invoke`(arg)
            else -> callback.`invoke`(arg)
        }
    }
}
