/*
 * A runnable that for id 0 executes an ActionTarget and for any other id refreshes a SearchView.
 */
package app.search.ui

import com.evsanor.pressreader.android.search.SearchView

class ActionRunnable(
        private val id: Int,
        private val subject: Any
): Runnable {

    override fun run() {
        if (id == 0) {
            (subject as ActionTarget).execute()
        } else {
            with (subject as SearchView) {
                refresh()
            }
        }
    }
}
