/*
 * Hides the search field's keyboard whenever the list scrolls vertically. Horizontal-only scrolls,
 * where dy is 0, are ignored, as is a missing view or search field.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.search.SearchView

class SearchScrollListener(private val fragment: PublicationsHomeFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            fragment.view?.findViewById<SearchView>(R.id.search)?.hideKeyboard()
        }
    }
}
