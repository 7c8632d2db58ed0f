package viewholders

/** Told of a tap on a group header of an expandable list, by its flat adapter position. */
interface OnGroupClickListener {
    fun onGroupClick(flatPos: Int): Boolean
}
