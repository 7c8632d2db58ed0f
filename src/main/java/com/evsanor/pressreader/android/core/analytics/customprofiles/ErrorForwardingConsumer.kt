/*
 * Routes one Rx value by kind. Kinds 0 to 2 invoke target as a function with it, and any other
 * kind shows it as a Throwable error on a CollectionsDialog target.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

import app.bookmarks.CollectionsDialog
class ErrorForwardingConsumer(
    val kind: Int,
    val target: Any,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            1 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            2 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            else -> (target as CollectionsDialog).showError(arg as Throwable)
        }
    }
}
