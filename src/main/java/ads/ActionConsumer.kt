/*
 * An RxJava Consumer that branches on which: for 0 to 5 it casts action to a one-argument function
 * and passes the emitted value to it. For any other value it treats action as an
 * EditBookmarkDialog and, once the value passes a JsonElement cast, resets the dialog's progress
 * and list views and refreshes its collections.
 */
package ads

import android.view.View
import app.bookmarks.EditBookmarkDialog
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import io.reactivex.functions.Consumer

internal class ActionConsumer(
    private val which: Int,
    private val action: Any?
) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(p1: Any?) {
        when (which) {
            // Branches 0 to 5 do the same thing; if action is not a function of one argument, the
            // cast throws ClassCastException when the first value arrives.
            0 -> (action as (Any?) -> Unit).invoke(p1)
            1 -> (action as (Any?) -> Unit).invoke(p1)
            2 -> (action as (Any?) -> Unit).invoke(p1)
            3 -> (action as (Any?) -> Unit).invoke(p1)
            4 -> (action as (Any?) -> Unit).invoke(p1)
            5 -> (action as (Any?) -> Unit).invoke(p1)
            else -> (action as EditBookmarkDialog).run {
                // only the type of the response is checked, its content is not used
                p1 as JsonElement
                // If p1 is not a JsonElement, the cast above throws before any of these view
                // changes run.
                dismissProgress()
                hideKeyboardAndShowList()
                findViewById<View>(R.id.progressMessage).visibility = View.VISIBLE
                bookmarksContainer.visibility = View.GONE
                refreshCollections()
            }
        }
    }
}
