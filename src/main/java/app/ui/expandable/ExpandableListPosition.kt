/*
 * Holds a position in an expandable list as group index, child index, flat list index and a type,
 * compared by value across all four fields. Instances come from a factory that takes one from a
 * shared list under a lock before falling back to allocation.
 */
package app.ui.expandable

class ExpandableListPosition {
    var groupPos: Int = 0
    var childPos: Int = 0
    var flatListPos: Int = 0
    var type: Int = 0

    /**
     * Two positions are equal only when all four fields match, which keeps equality consistent
     * with hashCode.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ExpandableListPosition) return false

        if (groupPos != o.groupPos) return false
        if (childPos != o.childPos) return false
        if (flatListPos != o.flatListPos) return false
        return type == o.type
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31; for example, all four fields set to 1 give
        // ((1*31+1)*31+1)*31+1 = 30784.
        var result = groupPos
        result = 31 * result + childPos
        result = 31 * result + flatListPos
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "ExpandableListPosition(groupPos=$groupPos, childPos=$childPos, flatListPos=$flatListPos, type=$type)"
    }

    companion object {
        // Recycled instances handed out by PositionPool.obtain
        @JvmField
        val pool: ArrayList<ExpandableListPosition> = ArrayList(5)
    }

    class PositionPool private constructor() {
        companion object {
            fun obtain(type: Int, groupPos: Int, childPos: Int, flatListPos: Int): ExpandableListPosition {
                var first: ExpandableListPosition? = null
                // Only the removal is locked; the taken instance is then filled outside the lock
                // and belongs to the caller.
                synchronized(ExpandableListPosition.pool) {
                    if (ExpandableListPosition.pool.size > 0) {
                        first = ExpandableListPosition.pool.removeAt(0)
                    }
                }
                val el = first ?: ExpandableListPosition()
                if (first != null) {
                    el.groupPos = 0
                    el.childPos = 0
                    el.flatListPos = 0
                    el.type = 0
                }
                el.type = type
                el.groupPos = groupPos
                el.childPos = childPos
                el.flatListPos = flatListPos

                return el
            }
        }
    }

}
