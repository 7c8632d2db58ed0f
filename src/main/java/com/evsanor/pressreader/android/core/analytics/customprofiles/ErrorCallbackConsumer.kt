/*
 * Routes one Rx value by kind. Kinds 0 to 4 invoke target as a function, and any other kind shows
 * the value on a CollectionsDialog target as a Throwable error. A target or value of the wrong
 * type throws ClassCastException.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

import app.bookmarks.CollectionsDialog
class ErrorCallbackConsumer(
    val kind: Int,
    val target: Any,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            1 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            2 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            3 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            4 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            else -> (target as CollectionsDialog).showError(arg as Throwable)
        }
    }
}
