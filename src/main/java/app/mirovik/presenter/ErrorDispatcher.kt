/*
 * RxJava consumer routed by tag. Tags 0 to 2 pass the value to target as a one-argument function.
 * Any other tag treats target as an EditBookmarkDialog and the value as an error to show.
 */
package app.mirovik.presenter

import app.bookmarks.EditBookmarkDialog
import io.reactivex.functions.Consumer

class ErrorDispatcher(private val tag: Int, private val target: Any) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (tag) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val dialog = target as EditBookmarkDialog
                // A value that isn't a Throwable fails this cast.
                val error = value as Throwable
                dialog.dismissProgress()
                dialog.showError(error)
            }
        }
    }
}
