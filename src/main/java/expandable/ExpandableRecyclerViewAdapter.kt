/*
 * Shows the groups of an ExpandableList in a RecyclerView by turning each flat position into a
 * group header or a child with getUnflattenedPosition, which also gives the view type. Group
 * holders get this adapter as their click listener, so a header tap reaches onGroupClick and the
 * ExpandCollapseController. The controller is built with this adapter as its
 * ExpandCollapseListener. The item count is summed again from the expanded flags on every call.
 */
package expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import viewholders.ChildViewHolder
import viewholders.GroupViewHolder
import viewholders.OnGroupClickListener

/**
 * A RecyclerView adapter of groups that open and close on a tap of their header: headers are
 * bound by [onBindGroupViewHolder], the children of open groups by [onBindChildViewHolder].
 */
abstract class ExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>(
    groups: List<ExpandableGroup>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandCollapseListener, OnGroupClickListener {

    @JvmField
    val expandableList = ExpandableList(groups)

    /**
     * The controller gets the same ExpandableList instance that the adapter reads counts and
     * positions from.
     */
    val expandCollapseController = ExpandCollapseController(expandableList, this)

    val groups: List<ExpandableGroup>
        get() = expandableList.groups

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup)

    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup, childIndex: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Only group holders get a listener, so only header taps reach onGroupClick.
            ExpandableList.GROUP -> onCreateGroupViewHolder(parent, viewType).also { it.listener = this }
            ExpandableList.CHILD -> onCreateChildViewHolder(parent, viewType)
            else -> throw IllegalArgumentException("viewType is not valid")
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listPos = expandableList.getUnflattenedPosition(position)
        val group = expandableList.getExpandableGroup(listPos)
        when (listPos.type) {
            ExpandableList.GROUP -> {
                onBindGroupViewHolder(holder as GVH, position, group)
                // The header's state is set from the group's flag on every bind, since a recycled
                // holder may still show another group's state.
                if (isGroupExpanded(group)) holder.expand() else holder.collapse()
            }
            ExpandableList.CHILD -> onBindChildViewHolder(holder as CVH, position, group, listPos.childPos)
        }
    }

    override fun getItemCount(): Int = expandableList.getVisibleItemCount()

    /**
     * The type is GROUP or CHILD, the two cases onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int): Int = expandableList.getUnflattenedPosition(position).type

    /** The header row stays and redraws; the children appear below it. */
    override fun onGroupExpanded(positionStart: Int, itemCount: Int) {
        // With positionStart as the first child row, the header sits one row above it: a header at
        // flat 3 expanding 2 children gives positionStart 4, so row 3 redraws and rows 4 to 5 are
        // inserted.
        notifyItemChanged(positionStart - 1)
        // For an empty group only the header redraws, and no zero-length range is notified.
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    override fun onGroupCollapsed(positionStart: Int, itemCount: Int) {
        notifyItemChanged(positionStart - 1)
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    /** Toggles the tapped group; returns whether it was expanded before the tap. */
    override fun onGroupClick(flatPos: Int): Boolean = expandCollapseController.toggleGroup(flatPos)

    fun isGroupExpanded(group: ExpandableGroup): Boolean = expandCollapseController.isGroupExpanded(group)
}
