/*
 * Recolours the toolbar as the list scrolls, blending from colorSecondary towards
 * colorSecondaryVariant. The blend fraction is derived from the list's top scroll measured against
 * the toolbar height.
 */
package collections

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import app.support.getTopScrollFraction
import app.support.resolveColor
import android.animation.ArgbEvaluator

import com.evsanor.nationalpost.android.R

class ToolbarScrollListener(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // While the list animates its items, the fraction stays 0, so the toolbar keeps the plain
        // secondary colour.
        val f = if (recyclerView.itemAnimator?.isRunning == true) {
            0f
        } else {
            recyclerView.getTopScrollFraction(toolbar.height)
        }
        // ArgbEvaluator mixes the two colours by f; for example, f = 0.5 gives the halfway colour.
        // The result comes back as an Object, so it is cast to Int.
        toolbar.setBackgroundColor(
            ArgbEvaluator().evaluate(
                f,
                recyclerView.context.resolveColor(R.color.colorSecondary),
                recyclerView.context.resolveColor(R.color.colorSecondaryVariant)
            ) as Int
        )
    }
}
