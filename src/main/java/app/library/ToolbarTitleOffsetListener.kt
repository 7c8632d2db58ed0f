/*
 * Keeps the toolbar title in step with the app bar collapse: the collapsed fraction moves the
 * title sideways and shrinks its text.
 */
package app.library

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import mathutil.Interpolator
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R

class ToolbarTitleOffsetListener(private val fragment: MyLibraryFragment2) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val max = appBarLayout.totalScrollRange
        // factor is the collapsed fraction from 0 to 1, since verticalOffset runs from 0 down to
        // -totalScrollRange; e.g. -150 of 300 gives 0.5. With no scroll range, it stays 0 instead
        // of dividing by zero.
        val factor = if (max != 0) {
            val offset = verticalOffset / max.toFloat()
            Math.abs(offset)
        } else {
            0f
        }

        val toolbarTitle = appBarLayout.findViewById<TextView>(R.id.toolbar_title)!!
        if (toolbarTitle.visibility == View.VISIBLE) {
            // At a factor of 0.5, the title shifts by half of titleOffsetX.
            toolbarTitle.translationX = factor * (fragment.titleOffsetX)
            // factor runs with the collapse: large font when expanded, small font when
            // collapsed.
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Interpolator.lerp(
                    fragment.titleLargeFont,
                    fragment.titleSmallFont,
                    factor,
                    fragment.titleSmallFont))
        }
    }
}
