/*
 * Rx consumer that routes each result by a fixed selector: 0 to 3 pass it to the target as a
 * one-argument function, and any other value treats the target as an EditBookmarkDialog.
 */
package app.analytics

import app.bookmarks.EditBookmarkDialog
import io.reactivex.functions.Consumer

class ListConsumer(
    private val selector: Int,
    private val target: Any
) : Consumer<Any?> {

    override fun accept(result: Any?) {
        when (selector) {
            0 -> (target as Function1<Any?, Any?>).invoke(result)
            1 -> (target as Function1<Any?, Any?>).invoke(result)
            2 -> (target as Function1<Any?, Any?>).invoke(result)
            3 -> (target as Function1<Any?, Any?>).invoke(result)
            else -> (target as EditBookmarkDialog).apply {
                adapter.apply {
                    @Suppress("UNCHECKED_CAST")
                    setCollections(result as List<Nothing>?)
                    // Runs after setCollections so the adapter redraws from the list just stored,
                    // which may be null.
                    notifyDataSetChanged()
                }
                showContent()
            }
        }
    }

}
