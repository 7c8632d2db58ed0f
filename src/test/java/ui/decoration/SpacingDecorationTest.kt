/*
 * Lays out a 600×600 RecyclerView of three items under different layout managers and asks
 * decorations for item offsets directly. ItemSpacingDecoration spaces the right of every carousel
 * item but the last. GridSpacingDecoration2 spaces the right and bottom of grid cells and gives
 * nothing to views of ignoredClasses. In a plain vertical list it spaces only the bottom.
 */
package ui.decoration

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpacingDecorationTest {
    /**
     * A View class of its own, so ignoredClasses can match the header by class.
     */
    private class Header(context: android.content.Context) : FrameLayout(context)

    /**
     * headerFirst makes position 0 view type 1, built as a Header; every other item is a TextView.
     * The exact 600 px measure and layout attach the children so getChildAt finds them.
     */
    private fun list(layoutManager: RecyclerView.LayoutManager, headerFirst: Boolean = false): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recycler = RecyclerView(activity)
        recycler.layoutManager = layoutManager
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemViewType(position: Int) = if (headerFirst && position == 0) 1 else 0
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(if (viewType == 1) Header(parent.context) else TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        activity.setContentView(recycler)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 600, 600)
        return recycler
    }

    /**
     * Each call gets a fresh Rect and State, so results never carry over between calls.
     */
    private fun offsets(decoration: RecyclerView.ItemDecoration, recycler: RecyclerView, index: Int): Rect =
        Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(index), recycler, RecyclerView.State()) }

    @Test
    fun carouselItemsAreSpacedButTheLastOne() {
        val recycler = list(LinearLayoutManager(null, RecyclerView.HORIZONTAL, false).also { it.isItemPrefetchEnabled = false })
        val decoration = ItemSpacingDecoration(10)
        // Child 0 of 3 gets 10 on the right; child 2, the last, gets nothing.
        assertEquals(Rect(0, 0, 10, 0), offsets(decoration, recycler, 0))
        assertEquals(Rect(0, 0, 0, 0), offsets(decoration, recycler, 2))
    }

    @Test
    fun gridCellsAreSpacedAfterAndBelowExceptIgnoredViews() {
        val recycler = list(GridLayoutManager(null, 2), headerFirst = true)
        val decoration = GridSpacingDecoration2(8).apply { ignoredClasses = listOf(Header::class.java) }
        // Index 0 is the Header and is ignored, so it gets zeros; index 1 is a cell and gets 8
        // right and 8 below.
        assertEquals(Rect(0, 0, 0, 0), offsets(decoration, recycler, 0))
        assertEquals(Rect(0, 0, 8, 8), offsets(decoration, recycler, 1))

        val listRecycler = list(LinearLayoutManager(null))
        // A vertical LinearLayoutManager gives the same decoration only the bottom 8.
        assertEquals(Rect(0, 0, 0, 8), offsets(GridSpacingDecoration2(8), listRecycler, 1))
    }
}
