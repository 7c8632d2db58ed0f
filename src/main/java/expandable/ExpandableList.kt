package expandable

import app.ui.expandable.ExpandableListPosition
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

/**
 * The groups of an expandable list with their expanded flags, mapping the flat adapter positions
 * (group headers, then the children of expanded groups) to group and child positions.
 */
class ExpandableList(val groups: List<ExpandableGroup>) {
    @JvmField
    var expandedGroupIndexes: BooleanArray = BooleanArray(groups.size)

    /** The rows group [group] takes: its header, plus its children while it is expanded. */
    fun numberOfVisibleItemsInGroup(group: Int): Int =
        if (expandedGroupIndexes[group]) groups[group].itemCount + 1 else 1

    fun getVisibleItemCount(): Int {
        var count = 0
        for (i in groups.indices) {
            count += numberOfVisibleItemsInGroup(i)
        }
        return count
    }

    /** The group and child a flat adapter position stands for. */
    fun getUnflattenedPosition(flatListPosition: Int): ExpandableListPosition {
        var adapted = flatListPosition
        for (i in groups.indices) {
            val rows = numberOfVisibleItemsInGroup(i)
            if (adapted == 0) {
                return ExpandableListPosition.PositionPool.obtain(GROUP, i, -1, flatListPosition)
            } else if (adapted < rows) {
                return ExpandableListPosition.PositionPool.obtain(CHILD, i, adapted - 1, flatListPosition)
            }
            adapted -= rows
        }
        throw RuntimeException("Unknown state")
    }

    /** The flat adapter position of the header of the group at [groupIndex]. */
    fun getFlattenedGroupIndex(groupIndex: Int): Int {
        var runningTotal = 0
        for (i in 0 until groupIndex) {
            runningTotal += numberOfVisibleItemsInGroup(i)
        }
        return runningTotal
    }

    fun getExpandableGroup(position: ExpandableListPosition): ExpandableGroup = groups[position.groupPos]

    companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
