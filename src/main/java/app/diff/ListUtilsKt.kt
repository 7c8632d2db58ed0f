package app.diff

import adapter.DiffEquals

/**
 * Lists of different sizes are never equal; otherwise items are compared pairwise by index.
 */
fun List<*>.areListsEqual(other: List<*>): Boolean {
	if (size != other.size) return false

	for ((index, item) in withIndex()) {
		// DiffEquals is used only when both items implement it; otherwise equals() decides.
		if (item is DiffEquals<*> && other[index] is DiffEquals<*>) {
			// Items that define their own diff equality are compared with it
			@Suppress("UNCHECKED_CAST")
			if (!(item as DiffEquals<Any?>).canDeselect(other[index])) {
				return false
			}
		} else if (item != other[index]) {
			return false
		}
	}

	return true
}
