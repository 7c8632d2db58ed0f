/*
 * Holds the active licences that Gson reads from "items"; the list is lateinit, so equals,
 * hashCode and toString throw until it is set.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BooksLicenses {

    @SerializedName("items")
    lateinit var items: List<BookActiveLicense>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BooksLicenses) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "BooksLicenses(items=$items)"
    }

}
