/*
 * Called with any view (the view itself is unused), it replaces the recycler's top padding while
 * keeping its left, right and bottom padding. It then adds a grid spacing decoration that skips
 * PublicationsHeaderView items. Each call adds one more decoration.
 */
package app.publications.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import ui.decoration.GridSpacingDecoration2

class RecyclerPaddingAction(
    private val recyclerView: RecyclerView,
    private val topPadding: Int,
    private val itemSpacing: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        val left = recyclerView.getPaddingLeft()
        val right = recyclerView.getPaddingRight()
        val bottom = recyclerView.getPaddingBottom()
        recyclerView.setPadding(left, topPadding, right, bottom)
        val decoration = GridSpacingDecoration2(itemSpacing)
        val ignoredClasses = ArrayList<Class<*>>()
        ignoredClasses.add(PublicationsHeaderView::class.java)
        decoration.ignoredClasses = ignoredClasses
        recyclerView.addItemDecoration(decoration)
    }
}
