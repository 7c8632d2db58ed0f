/*
 * Ties the header to the app bar's scroll offset. As the bar collapses, the icon and follow button
 * fade and shrink, the title holder slides left and scales down to 60%, and the fragment is told
 * when the bar is fully collapsed.
 */
package app.feed

import android.view.View
import android.widget.Button
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R

internal class AppBarOffsetListener(
    private val appBarLayout: AppBarLayout,
    private val xTitleOffset: Int,
    private val sectionHeaderFragment: SectionHeaderFragment,
    private val followButton: Button
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
        // With a scroll range of 200 and an offset of -100, percent is 0.5. That gives a scale of
        // 0.8 and a translation of half of xTitleOffset.
        val percent = (1 - Math.abs(i.toFloat() / appBarLayout.totalScrollRange.toFloat()))

        val scale: Float = 0.6f + ((1 - 0.6f) * percent)
        val translation = -(xTitleOffset * percent) + xTitleOffset

        sectionHeaderFragment.isCollapsed = percent == 0f

        layout.findViewById<View>(R.id.iv_icon).apply {
            alpha = percent
            scaleX = percent
            scaleY = percent
        }

        followButton.alpha = percent

        sectionHeaderFragment.holder.apply {
            translationX = -translation
            scaleX = scale
            scaleY = scale
        }
    }
}
