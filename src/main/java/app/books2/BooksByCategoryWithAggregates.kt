/*
 * Wraps one CategoryBooksPage per category plus optional aggregates, read by Gson from
 * "booksByCategory" and "booksAggregates"; equality compares both parts.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BooksByCategoryWithAggregates(
    @SerializedName("booksByCategory")
    val booksByCategory: List<CategoryBooksPage>,
    @SerializedName("booksAggregates")
    val booksAggregates: BooksAggregates?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BooksByCategoryWithAggregates) return false

        // CategoryBooksPage keeps identity equality, so separately built lists match only if they
        // are both empty or hold the same page objects.
        if (booksByCategory != other.booksByCategory) return false
        if (booksAggregates != other.booksAggregates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = booksByCategory.hashCode()
        result = 31 * result + (booksAggregates?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BooksByCategoryWithAggregates(booksByCategory=$booksByCategory, booksAggregates=$booksAggregates)"
    }

}
