/*
 * Hides the search keyboard when the list scrolls vertically while the search screen is shown.
 * Scrolls with dy 0 and other screens are ignored.
 */
package app.onboarding

import androidx.recyclerview.widget.RecyclerView
import app.editmode.PublicationType

class SearchDismissScrollListener(private val fragment: OnboardingFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0 && fragment.viewModel.screen.value == PublicationType.PublicationsSearch) {
            fragment.searchView?.hideKeyboard()
        }
    }
}
