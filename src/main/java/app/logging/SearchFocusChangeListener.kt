/*
 * Asks SearchView to recompute its focus state on every focus gain or loss; hasFocus itself is
 * ignored.
 */
package app.logging

import android.view.View
import com.evsanor.pressreader.android.search.SearchView

class SearchFocusChangeListener(private val searchView: SearchView) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        searchView.updateFocus()
    }
}
