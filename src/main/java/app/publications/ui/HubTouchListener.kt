package app.publications.ui

import android.view.MotionEvent
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding

/**
 * Hides the keyboard on [MotionEvent.ACTION_UP] over the results when the view is in the empty state.
 */
class HubTouchListener(
    private val fragment: SearchFragment,
    private val callbacks: FragmentSearchBinding
) : SearchResultsContainer.TouchListener {
    /**
     * Only the release of a touch hides it, so one tap hides the keyboard once rather than
     * on every move event.
     */
    override fun onTouch(event: MotionEvent?) {
        // A null isEmptyState counts as not empty.
        if (fragment.viewModel.isEmptyState.value == true &&
            event?.action == MotionEvent.ACTION_UP) {
            callbacks.searchView.hideKeyboard()
        }
    }
}
