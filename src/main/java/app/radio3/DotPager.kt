package app.radio3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The row of dots under the radio player, one for each article of the section being read; the
 * dot of the current article is shown selected.
 */
class DotPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var indicators: ArrayList<View> = ArrayList()

    fun setCurrentItem(index: Int) {
        indicators.forEachIndexed { i, dot ->
            dot.isSelected = i == index
            dot.alpha = if (i == index) 1f else 0.4f
        }
    }
}
