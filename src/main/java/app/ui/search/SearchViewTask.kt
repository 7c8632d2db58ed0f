/*
 * Runs one UI action chosen by type: type 0 calls refresh(0) on a content callback, and any other
 * type shows the soft keyboard for a search view.
 */
package app.ui.search

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.evsanor.pressreader.android.search.SearchView

class SearchViewTask(val type: Int, val view: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> (view as ContentCallback).refresh(0)
            else -> {
                // If the view is not of the kind its type expects, this cast or the one for type 0
                // throws ClassCastException.
                val searchView = view as SearchView
                val imm = searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(searchView.searchEditText, 0)
            }
        }

    }
}
