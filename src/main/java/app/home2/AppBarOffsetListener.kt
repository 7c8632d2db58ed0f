/*
 * Shrinks the toolbar title from the fragment's max to min text size as the app bar collapses. On
 * no-feed screens it also slides the title right by up to maxOffset.
 */
package app.home2

import android.widget.TextView
import mathutil.Interpolator
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R

class AppBarOffsetListener(
    val ClickListenerHolder: MultipleRssHomeFragment,
    val maxOffset: Float
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        val fragment: BaseHomeFragment = ClickListenerHolder
        val offset = verticalOffset
        val scrollRange = appBar.totalScrollRange
        // verticalOffset runs from 0 down to minus the scroll range, so percentage runs from 0 to
        // 1. For example, an offset of -75 with a range of 150 gives 0.5. A zero range yields 0,
        // which avoids a division by zero.
        val percentage = if (0 != scrollRange) {
            Math.abs(offset.toFloat() / scrollRange.toFloat())
        } else 0.0f
        val title = appBar.findViewById<TextView>(R.id.toolbar_title)!!
        // 0 is View.VISIBLE, so a hidden title keeps its size. Size unit 0 means raw pixels.
        if (title.getVisibility() == 0) {
            val titleTextSize =
                Interpolator.lerp(fragment.titleMaxTextSize, fragment.titleMinTextSize, percentage, fragment.titleMinTextSize)
            title.setTextSize(0, titleTextSize)
        }
        if (fragment.isNoFeed()) {
            // At full collapse the title sits maxOffset pixels to the right; at 0.5 it sits half
            // that far.
            title.setTranslationX(percentage * maxOffset)
        }
    }
}
