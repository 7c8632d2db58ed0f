/*
 * Slides the fragment's masthead sideways as the app bar collapses, by the toolbar offset scaled
 * by how far the bar has scrolled.
 */
package app.publications.ui

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

internal class AppBarOffsetListener(private val fragment: PublicationDetailsFragment) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScroll = appBarLayout.totalScrollRange
        if (totalScroll != 0) {
            // The offset runs from 0 to minus the scroll range, so this fraction goes from 0
            // (expanded) to 1 (collapsed). With offset -50 and range 200 it is 0.25.
            var corner: Float = abs(verticalOffset.toFloat() / totalScroll)
            var mastheadView = fragment.mastheadView ?: return
            mastheadView.translationX = fragment.toolbarOffset * corner
        }
    }
}
