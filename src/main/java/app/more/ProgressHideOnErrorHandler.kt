/*
 * Error callback for the reload flow; it ignores the throwable and takes the text and progress
 * views out of the loading state.
 */
package app.more

import android.widget.ProgressBar
import android.widget.TextView

class ProgressHideOnErrorHandler(private val textView: TextView,
                                 private val progressBar: ProgressBar,
                                 private val fragment: MoreFragment) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        MoreFragment.setLoading(textView, progressBar, false)
    }
}
