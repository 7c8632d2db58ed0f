/*
 * Moves the header title sideways as the app bar collapses, by the collapsed fraction times
 * parallaxFactor, but only while the header is visible.
 */
package app.catalog4

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import databinding.NewOrderBinding

internal class ToolbarParallaxListener(
    private val binding: NewOrderBinding,
    private val parallaxFactor: Float
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = appBarLayout.totalScrollRange.toFloat()
        // Shift the title in proportion to how far the app bar has collapsed.
        if (totalScrollRange != 0f && binding.header.visibility == View.VISIBLE) {
            // verticalOffset runs from 0 down to minus the scroll range; offset -150 with range
            // 300 and factor 40 gives 0.5 × 40 = 20 px.
            binding.headerTitle.translationX =
                (abs(verticalOffset / totalScrollRange) * parallaxFactor)
        }
    }
}
