/*
 * Adds the parent grid spacing to onboarding list items, except for an item followed directly by a
 * description item with a big header.
 */
package app.onboarding

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.editmode.ListItem
import app.onboarding5.OemOnboardingAdapter
import ui.decoration.GridSpacingDecoration2

class OnboardingItemDecoration(bottom: Int) : GridSpacingDecoration2(bottom) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val currentIndex = parent.getChildAdapterPosition(view)
        // The cast requires an `OemOnboardingAdapter` on the list; any other adapter throws here.
        val adapter = parent.adapter as OemOnboardingAdapter
        val nextIndex = currentIndex + 1
        // A detached view gives position -1 and keeps spacing; the last item has no
        // next item and keeps spacing.
        val nextItem = if (currentIndex != RecyclerView.NO_POSITION && nextIndex < adapter.itemCount) adapter.getItem(nextIndex) else null
        // Example: items 0, 1 and 2, where item 2 is a big-header `DescriptionItem`. Item 1 skips
        // the parent spacing, while items 0 and 2 keep it.
        if ((nextItem as? ListItem.DescriptionItem)?.headerType != ListItem.HeaderType.Big) {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
