/*
 * Switches the onboarding screen between its main grid and the search results grid. It acts only
 * when the main grid exists. It reads the current screen from the view model, expands or collapses
 * the search view, updates the toolbar colors and swaps which grid is visible.
 */
package app.onboarding

import android.view.View
import app.editmode.PublicationType
import app.support.getTopScrollFraction

class UpdateSearchVisibility(val fragment: OnboardingFragment) : Function1<PublicationType, Unit> {
    override fun invoke(scr: PublicationType) {
        fragment.gridView?.let { rv ->
            fragment.updateSearchVisibility()
            val searchVisible = fragment.viewModel.screen.value == PublicationType.PublicationsSearch
            if (searchVisible) {
                fragment.searchView?.setIconified(false)
            } else {
                fragment.searchView?.setIconified(true)
            }
            val toolbarHeight = fragment.toolbar?.height
            // On search, or when there is no toolbar, the fraction is 1.0; otherwise it comes from
            // how far the grid is scrolled relative to the toolbar height.
            val percentVisible =
                if (searchVisible || toolbarHeight == null) 1.0f
                else rv.getTopScrollFraction(toolbarHeight)
            fragment.updateToolbarColors(percentVisible)

            // The hidden grid is set INVISIBLE rather than GONE, so it stays laid out.
            rv.visibility = if (searchVisible) View.INVISIBLE else View.VISIBLE
            fragment.searchGridView?.visibility = if (searchVisible) View.VISIBLE else View.INVISIBLE
        }
    }
}
