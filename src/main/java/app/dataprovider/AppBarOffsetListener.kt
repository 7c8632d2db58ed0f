/*
 * Fades and shrinks the icon and follow button as the app bar collapses, while the holder shrinks
 * and slides left toward the icon.
 */
package app.dataprovider

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R
import kotlin.math.abs

class AppBarOffsetListener(val fragment: DataProviderFragment, val offset: Int) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
        val alpha = 1 - abs(i / fragment.appBarLayout.totalScrollRange.toFloat())

        // Scale runs from 1 when expanded down to 0.6 when collapsed. For example, with a range of
        // 200 and i = -100, alpha is 0.5, scale is 0.8, and the holder shifts left by offset/2.
        val scale = 0.6f + 0.39999998f * alpha
        val translateX = offset - offset * alpha

        layout.findViewById<View>(R.id.iv_icon).let {
            it.alpha = alpha
            it.scaleX = alpha
            it.scaleY = alpha
        }

        fragment.bFollowButton.alpha = alpha

        fragment.llHolder.apply {
            translationX = -translateX
            scaleX = scale
            scaleY = scale
        }
    }
}
