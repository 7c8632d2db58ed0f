/*
 * Runs one of three view actions chosen by _case. Case 0 positions the newspaper's web viewer.
 * Case 1 fires a publication view's pending scroll retry. Any other value shows the search
 * drop-down. _target must have the type its case casts to, or a ClassCastException is thrown.
 */
package app.gallery

import android.view.KeyEvent
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import com.evsanor.pressreader.android.search.SearchAutoComplete

class ViewActionRunnable(val _target: KeyEvent.Callback, val _case: Int) :
    Runnable {
    override fun run() {

        when (_case) {
            0 -> (_target as NewspaperView).positionWebViewer()
            1 -> {
                val view = _target as PublicationDetailsView
                // the pending callback runs only once
                view.scrollRetry?.invoke()
                view.scrollRetry = null
            }
            else -> SearchAutoComplete.showDropDownSafely(_target as SearchAutoComplete)
        }

    }
}
