package expandable

/** Told which rows appear or go when a group of an expandable list opens or closes. */
interface ExpandCollapseListener {
    /** [positionStart] is the flat position of the group's first child, [itemCount] its children. */
    fun onGroupExpanded(positionStart: Int, itemCount: Int)

    fun onGroupCollapsed(positionStart: Int, itemCount: Int)
}
