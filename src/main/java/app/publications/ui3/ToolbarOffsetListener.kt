package app.publications.ui3

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

/**
 * Moves the publications toolbar's title sideways as the app bar collapses.
 */
class ToolbarOffsetListener(private val toolbar: PublicationsToolbar) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        // 0 when expanded, 1 when collapsed; a zero range stays 0.
        val factor = if (range != 0) Math.abs(verticalOffset / range.toFloat()) else 0f
        toolbar.toolbarTitle.translationX = factor * toolbar.titleOffsetX
    }
}
