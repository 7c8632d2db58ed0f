/*
 * Recolours the onboarding toolbar while the browse grid scrolls, passing a scroll fraction
 * measured against the toolbar height to updateToolbarColors, and does nothing on any other
 * screen.
 */
package app.onboarding

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.editmode.PublicationType
import app.support.getTopScrollFraction

internal class ToolbarScrollListener(
    val fragment: OnboardingFragment,
    val toolbar: Toolbar,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (fragment.viewModel.screen.value === PublicationType.Publications) {
            val scrollFraction = recyclerView.getTopScrollFraction(toolbar.height)
            fragment.updateToolbarColors(scrollFraction)
        }
    }
}
