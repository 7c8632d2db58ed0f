/*
 * Shows the groups built by CollectionsFragment in an expandable list. A group whose items have a
 * slash in their names is a folder that opens and closes, and any other group is a single
 * collection selected on tap. Group rows use ExpandableViewHolder and child rows use
 * TitleViewHolder. Selections go to listener together with selectedProfileId.
 */
package collections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

import expandable.ExpandableRecyclerViewAdapter

class ExpandableCollectionAdapter(groups: ArrayList<ExpandableGroup>) :
    ExpandableRecyclerViewAdapter<ExpandableViewHolder, TitleViewHolder>(groups) {

    /**
     * While this is null, taps select nothing, though folders still toggle.
     */
    var listener: OnCollectionActionListener? = null
    /**
     * This must be non-null before any selection tap, since both selection paths assert it with
     * !!.
     */
    var selectedProfileId: String? = null

    override fun onGroupClick(groupPosition: Int): Boolean {
        val flat = expandableList.getUnflattenedPosition(groupPosition)
        val group = expandableList.groups[flat.groupPos]
        // Example: a "News" group holds only "News", which has no slash, so a tap selects it. A
        // "/Sport" group holding "/Sport/Golf" is a folder.
        if (group.items.any {(it as Collection).name.contains('/') } ) {
            // Folder groups toggle their children instead of opening a collection
            val list = expandCollapseController.expandableList
            // The expanded flag is flipped directly, and the listener below is then told which
            // rows to insert or remove.
            val listPosition = list.getUnflattenedPosition(groupPosition)
            val expanded = list.expandedGroupIndexes[listPosition.groupPos]
            list.expandedGroupIndexes[listPosition.groupPos] = !expanded
            expandCollapseController.listener?.let { expandListener ->
                var flatGroupPos = 0
                // Summing the visible rows of the earlier groups gives this header's flat
                // position, and +1 is its first child row.
                for (i in 0 until listPosition.groupPos) {
                    flatGroupPos += list.numberOfVisibleItemsInGroup(i)
                }
                val itemCount = list.groups[listPosition.groupPos].items.size
                // expanded holds the state before the flip, so true means the children are now
                // being removed.
                if (expanded) {
                    expandListener.onGroupCollapsed(flatGroupPos + 1, itemCount)
                } else {
                    expandListener.onGroupExpanded(flatGroupPos + 1, itemCount)
                }
            }
            // Returns the state from before the toggle.
            return expanded
        } else {
            // A non-folder group holds a single collection, so its first item is the one chosen.
            listener?.onCollectionSelected(group.items.first() as Collection, selectedProfileId!!)
        }
        return false
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int) = ExpandableViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.collections_group_item, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int) = TitleViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.collections_child_item, parent, false))

    /** A folder shows its name and its arrow; a lone collection its name only. */
    override fun onBindGroupViewHolder(holder: ExpandableViewHolder, flatPosition: Int, group: ExpandableGroup) {
        // Example: "/Sport" is shown as "Sport", while "News" is unchanged.
        holder.title.text = group.title?.removePrefix("/")
        holder.icon.visibility = if (group.items.any { (it as Collection).name.contains('/') }) View.VISIBLE else View.GONE
    }

    /** A collection in a folder shows the last part of its name; a tap selects it. */
    override fun onBindChildViewHolder(holder: TitleViewHolder, flatPosition: Int, group: ExpandableGroup, childIndex: Int) {
        val collection = group.items[childIndex] as Collection
        // Example: "/Sport/Golf" is shown as "Golf".
        holder.title.text = collection.name.substringAfterLast('/')
        holder.itemView.setOnClickListener { listener?.onCollectionSelected(collection, selectedProfileId!!) }
    }

    interface OnCollectionActionListener {
        fun onCollectionSelected(collection: Collection, profileId: String)

        fun onCollectionOpened(collection: Collection, profileId: String)
    }

}
