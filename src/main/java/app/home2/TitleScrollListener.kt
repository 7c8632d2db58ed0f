/*
 * Ties the toolbar title to the app bar scroll: the scroll fraction resizes a visible title
 * between the fragment's max and min sizes and, with no feed, slides the title sideways.
 */
package app.home2

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import mathutil.Interpolator
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R

class TitleScrollListener(
    private val owner: HomeFeedFragment,
    private val maxTranslationX: Float
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val fragment: BaseHomeFragment = owner
        val totalScrollRange = appBarLayout.totalScrollRange
        // For example, offset -60 over a range of 120 gives 0.5; a zero range gives 0, which
        // avoids dividing by zero.
        val progress =
            if (totalScrollRange == 0) 0f
            else kotlin.math.abs(verticalOffset.toFloat() / totalScrollRange)

        // The title view must exist inside the app bar, or the !! throws.
        val titleTextView = appBarLayout.findViewById<TextView>(R.id.toolbar_title)!!

        if (titleTextView.visibility == View.VISIBLE) {
            val minSize = fragment.titleMinTextSize
            val maxSize = fragment.titleMaxTextSize
            val newSize = Interpolator.lerp(
                maxSize,
                minSize,
                progress,
                minSize
            )
            // The size is set in pixels, so the fragment's title sizes are pixel values.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
        }
        if (fragment.isNoFeed()) {
            // For example, progress 0.5 with a maximum of 80 shifts the title by 40.
            val translation = progress * maxTranslationX
            titleTextView.translationX = translation
        }
    }
}
