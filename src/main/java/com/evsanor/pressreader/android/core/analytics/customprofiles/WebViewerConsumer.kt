/*
 * Hands each value to callback. Kinds 0 to 3 and every other kind make the same call, so kind
 * changes nothing.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

class WebViewerConsumer(
    val kind: Int,
    val callback: Function1<Any?, Unit>,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> callback.`invoke`(arg)
            1 -> callback.`invoke`(arg)
            2 -> callback.`invoke`(arg)
            3 -> callback.`invoke`(arg)
            else -> callback.`invoke`(arg)
        }
    }
}
