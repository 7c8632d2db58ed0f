package app.diff

import list.adapter.SelectionPolicy

/**
 * Lists of different sizes are never equal; otherwise items are compared pairwise by index.
 */
fun List<*>.areListsEqual(other: List<*>): Boolean {
	if (size != other.size) return false

	for ((index, item) in withIndex()) {
		// SelectionPolicy is used only when both items implement it; otherwise equals() decides.
		if (item is SelectionPolicy && other[index] is SelectionPolicy) {
			// Items that define their own diff equality are compared with it
			if (!item.canDeselect(other[index])) {
				return false
			}
		} else if (item != other[index]) {
			return false
		}
	}

	return true
}
