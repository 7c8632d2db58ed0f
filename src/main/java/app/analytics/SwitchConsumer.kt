/*
 * Rx consumer that routes each item by a fixed selector: 0 to 5 pass it to the target as a
 * one-argument function; any other value treats the target as an EditBookmarkDialog.
 */
package app.analytics

import app.bookmarks.EditBookmarkDialog
import io.reactivex.functions.Consumer

class SwitchConsumer(
    private val selector: Int,
    private val target: Any
) : Consumer<Any?> {

    override fun accept(result: Any?) {
        when (selector) {
            0 -> (target as Function1<Any?, Any?>).invoke(result)
            1 -> (target as Function1<Any?, Any?>).invoke(result)
            2 -> (target as Function1<Any?, Any?>).invoke(result)
            3 -> (target as Function1<Any?, Any?>).invoke(result)
            4 -> (target as Function1<Any?, Any?>).invoke(result)
            5 -> (target as Function1<Any?, Any?>).invoke(result)
            else -> with(target as EditBookmarkDialog) {
                dismissProgress()
                // The progress is dismissed before the error is shown, and the item must be a
                // Throwable or the cast throws.
                showError(result as Throwable)
            }
        }
    }

}
