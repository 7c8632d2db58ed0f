package text

/**
 * True only when the receiver is non-null and holds at least one non-whitespace character.
 */
fun CharSequence?.isNotBlankOrNull(): Boolean {
    return this.isNullOrBlank().not()
}

// Removes the first occurrence of oldValue, or returns the string unchanged if it is absent.
fun String.replaceFirst(oldValue: String): String {
    val index = indexOf(oldValue)
    return if (index == -1) return this else {
        removeRange(index, index + oldValue.length)
    }
}
