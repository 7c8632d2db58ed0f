package app.publications.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The search screen's thin progress bar: shown while a search is fetching, hidden again by reset.
 */
class SearchProgressView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        isIndeterminate = true
        visibility = GONE
    }

    fun setInProgress(inProgress: Boolean) {
        visibility = if (inProgress) VISIBLE else GONE
    }

    fun reset() {
        setInProgress(false)
    }
}
