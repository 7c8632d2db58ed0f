/*
 * Maps an adapter position to its view holder, returning null when that position currently has no
 * laid-out holder.
 */
package app.onboarding

import androidx.recyclerview.widget.RecyclerView

class ScrollPositionMapper(val recyclerView: RecyclerView) : Function1<Int, RecyclerView.ViewHolder?> {
    override fun invoke(index: Int): RecyclerView.ViewHolder? {
        return recyclerView.findViewHolderForAdapterPosition(index)
    }
}
