/*
 * Holds an ordered list of book id strings, which Gson writes under "ids", built either from given
 * ids or from active licences; equals and hashCode depend only on that list.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookIds(
    ids: ArrayList<String>
) {

    /** The ids of the books that the given active licences are for. */
    constructor(licenses: List<BookActiveLicense>) : this(licenses.mapTo(ArrayList()) { it.bookId() })

    /**
     * Order matters: the same ids in a different order compare unequal.
     */
    @SerializedName("ids")
    private val ids: List<String> = ids

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookIds) return false

        if (ids != other.ids) return false

        return true
    }

    override fun hashCode(): Int {
        return ids.hashCode()
    }

    override fun toString(): String {
        return "BooksId(ids=$ids)"
    }

}
