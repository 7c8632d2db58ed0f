package app.channels

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.nationalpost.android.R

import app.support.getTopScrollFraction
import app.support.resolveColor

class ToolbarScrollListener(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A missing layout manager counts as not scrollable.
        val canScrollVertically = recyclerView.layoutManager?.canScrollVertically() ?: false

        // When the list cannot scroll vertically the fraction stays 0, so the toolbar keeps its base
        // colour; otherwise the colour follows the top scroll position measured against the
        // toolbar height.
        val overScrollFraction = if (!canScrollVertically) 0f else recyclerView.getTopScrollFraction(
            toolbar.height
        )
        val context = recyclerView.context
        // A fraction of 0 gives the base colour and 1 gives the scrolled colour, with blends in
        // between.
        val color = ArgbEvaluatorCompat.getInstance().evaluate(
            overScrollFraction, context.resolveColor(R.color.toolbar_bg), context.resolveColor(R.color.toolbar_bg_scrolled)
        )
        toolbar.setBackgroundColor(color)
    }
}
