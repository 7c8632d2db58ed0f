/*
 * Routes one Rx value by kind. Kinds 0 to 5 invoke target as a function, and any other kind casts
 * target to EditBookmarkDialog and shows the value as a Throwable error.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

import app.bookmarks.EditBookmarkDialog
class TrackerCallbackConsumer(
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
            5 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            else -> (target as EditBookmarkDialog).showError(arg as Throwable)
        }
    }
}
