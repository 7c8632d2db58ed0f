package app.books2

import com.google.gson.annotations.SerializedName

/**
 * One entry of the user's remote book library (the books users service): the book's id and
 * whether the user owns it, or only holds it (a sample, a loan).
 */
class MyLibrarySingleItem {

    @SerializedName("bookId")
    private var bookId: Int = 0

    @SerializedName("owned")
    private var owned: Boolean = false

    fun getBookId(): Int = bookId

    fun isOwned(): Boolean = owned

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyLibrarySingleItem) return false
        return bookId == other.bookId && owned == other.owned
    }

    override fun hashCode(): Int = 31 * bookId + owned.hashCode()

    override fun toString(): String = "MyLibrarySingleItem(bookId=$bookId, owned=$owned)"
}
