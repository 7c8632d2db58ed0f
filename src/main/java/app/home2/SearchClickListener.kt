/*
 * Click listener chosen by type. Type 0 opens the search page from a HomeFeedFragment's router
 * fragment. Any other type treats target as a SearchView and clears its query.
 */
package app.home2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.search.SearchView

class SearchClickListener(
    val type: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                target as HomeFeedFragment
                val component = AppComponent.current()
                val navigationController = component.navigationController
                val routerFragment = target.routerFragment
                navigationController.openSearchPage(routerFragment)
            }

            else -> {
                target as SearchView
                // Clears the query text; the true flag is passed straight through to setQuery.
                target.setQuery("", true)
                // With keepFocus set, clearing only hides the keyboard. Otherwise the edit field
                // takes focus and the soft keyboard is shown for it, where flag 0 requests no
                // special behavior.
                if (target.keepFocus) {
                    target.hideKeyboard()
                } else {
                    target.searchEdit.requestFocus()
                    val inputManager = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(target.searchEdit, 0)
                }
            }
        }
    }
}
