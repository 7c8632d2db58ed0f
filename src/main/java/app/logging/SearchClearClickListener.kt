/*
 * On click, drops focus from the search field and clears the query. It then posts updateFocus to
 * the search box, so it runs after this click handling.
 */
package app.logging

import android.view.View
import com.evsanor.pressreader.android.search.SearchView

class SearchClearClickListener(private val searchView: SearchView) : View.OnClickListener {

    override fun onClick(v: View?) {
        searchView.searchEditText.clearFocus()
        searchView.clearQuery()
        searchView.searchBox.post(Runnable {
            searchView.updateFocus()
        })
    }
}
