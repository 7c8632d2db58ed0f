package expandable

import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

/** Opens and closes the groups of an expandable list and tells its listener which rows changed. */
class ExpandCollapseController(
    val expandableList: ExpandableList,
    var listener: ExpandCollapseListener?,
) {
    fun isGroupExpanded(group: ExpandableGroup): Boolean =
        expandableList.expandedGroupIndexes[expandableList.groups.indexOf(group)]

    /** Toggles the group whose header is at [flatPos]; returns whether it was expanded before. */
    fun toggleGroup(flatPos: Int): Boolean {
        val listPos = expandableList.getUnflattenedPosition(flatPos)
        val expanded = expandableList.expandedGroupIndexes[listPos.groupPos]
        expandableList.expandedGroupIndexes[listPos.groupPos] = !expanded
        val groupFlatPos = expandableList.getFlattenedGroupIndex(listPos.groupPos)
        val itemCount = expandableList.groups[listPos.groupPos].itemCount
        if (expanded) {
            listener?.onGroupCollapsed(groupFlatPos + 1, itemCount)
        } else {
            listener?.onGroupExpanded(groupFlatPos + 1, itemCount)
        }
        return expanded
    }
}
