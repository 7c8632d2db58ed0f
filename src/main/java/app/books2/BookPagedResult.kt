/*
 * Holds one page of books from a JSON response with its metadata and continuation token. Callers
 * read items, which never returns null, and withItems rebuilds a page around a new list while
 * keeping the meta and token.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookPagedResult(
    @field:SerializedName("items") val rawItems: List<Book>? = null,
    @field:SerializedName("meta") val meta: PagedResultMetadata? = null,
    @field:SerializedName("continuationToken") val continuationToken: String? = null
) {
    /**
     * Substitutes an empty list for an absent items array. Equals and hashCode still compare
     * rawItems, so a page with null items and one with an empty list are unequal.
     */
    val items: List<Book>
        get() = rawItems ?: emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookPagedResult) return false
        if (rawItems != other.rawItems) return false
        if (meta != other.meta) return false
        if (continuationToken != other.continuationToken) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rawItems.hashCode()
        result = 31 * result + (meta.hashCode())
        result = 31 * result + (continuationToken.hashCode())
        return result
    }

    override fun toString(): String {
        return "BookPagedResult(items=$rawItems, meta=$meta, continuationToken=$continuationToken)"
    }

    companion object {
        // Copy of the result with its items replaced
        fun withItems(result: BookPagedResult, items: ArrayList<Book>): BookPagedResult =
            BookPagedResult(items, result.meta, result.continuationToken)
    }
}
