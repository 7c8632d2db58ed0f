/*
 * Value holder for a search query plus page size, compared, hashed and printed by all three fields
 * including the fixed viewType.
 */
package app.search

class SearchArticleParams(
    val params: SearchQuery,
    val pageSize: Int
) {
    val viewType: String = "search"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchArticleParams) return false
        if (params != other.params) return false
        if (pageSize != other.pageSize) return false
        if (viewType != other.viewType) return false
        return true
    }

    override fun hashCode(): Int {
        // A 31-multiplier fold over params, pageSize and viewType, matching the fields that equals
        // compares.
        return (params.hashCode() * 31 + pageSize) * 31 + viewType.hashCode()
    }

    override fun toString(): String {
        return "SearchArticleParams(params=$params, pageSize=$pageSize, viewType=$viewType)"
    }
}
