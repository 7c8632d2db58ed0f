package collections

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import app.support.getTopScrollFraction
import app.support.resolveDimen
import app.util.ColorEvaluator

import com.evsanor.nationalpost.android.R

class ToolbarScrollListener(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {

    /**
     * Fades the toolbar background from the secondary colour to its variant as the list scrolls
     * away from the top.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // When the N check reports true, the fraction stays 0, so the toolbar keeps the plain
        // secondary colour.
        val f = if (recyclerView.N?.f() == true) {
            0f
        } else {
            getTopScrollFraction(toolbar.height, recyclerView)
        }
        // The fraction from getTopScrollFraction picks the point between the two colours; 0 gives
        // the first and 1 the second.
        toolbar.setBackgroundColor(
            ColorEvaluator.evaluate(
                f,
                recyclerView.context.resolveDimen(R.color.colorSecondary),
                recyclerView.context.resolveDimen(R.color.colorSecondaryVariant)
            ).toInt()
        )
    }
}
