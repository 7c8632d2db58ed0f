/*
 * Passes each value to callback. Every branch of the kind switch makes the same call, so kind
 * never changes the result.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

class FunctionConsumer(
    val kind: Int,
    val callback: Function1<Any?, Unit>,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> callback.`invoke`(arg)
            1 -> callback.`invoke`(arg)
            else -> callback.`invoke`(arg)
        }
    }
}
