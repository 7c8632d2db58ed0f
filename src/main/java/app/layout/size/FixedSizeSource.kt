/*
 * Resolves to the same Size on every call. Two sources are equal when their sizes are equal, which
 * keeps hashCode consistent.
 */
package app.layout.size

class FixedSizeSource(private val size: Size) : SizeSource {
    override suspend fun resolve(): Size {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeSource && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
