/*
 * When Enter is released, clears the query, calls the submit listener if one is set, and consumes
 * the event. Enter presses and all other keys are passed on.
 */
package app.logging

import android.view.KeyEvent
import android.view.View
import com.evsanor.pressreader.android.search.SearchView

class SearchKeyListener(private val searchView: SearchView) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_UP) {
            searchView.clearQuery()
            searchView.listener?.onSubmit()
            return true
        }
        return false
    }
}
