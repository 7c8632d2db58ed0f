/*
 * Carries aggregate lists of categories and languages, read from "categories" and "language";
 * either list may be null, and equals treats two nulls as equal.
 */
package app.books2

import app.catalog.Language
import com.google.gson.annotations.SerializedName

class BooksAggregates(
    categories: ArrayList<Category>?,
    language: ArrayList<Language>?
) {

    @SerializedName("categories")
    val categories: List<Category>? = categories

    @SerializedName("language")
    val language: List<Language>? = language

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BooksAggregates) return false

        if (categories != other.categories) return false
        if (language != other.language) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes as 0, so when both lists are null the result is 31 * 0 + 0 = 0.
        var result = categories?.hashCode() ?: 0
        result = 31 * result + (language?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BooksAggregates(categories=$categories, language=$language)"
    }

}
