package app.books2

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One of the user's active book licenses (the items of BooksLicenses): which book it is for and
 * until when.
 */
class BookActiveLicense {

    @SerializedName("bookId")
    private var id: String? = null

    @SerializedName("licenseId")
    var licenseId: String? = null
        private set

    @SerializedName("end")
    var end: Date? = null
        private set

    /** The id of the licensed book; empty when the service sent none. */
    fun bookId(): String = id ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookActiveLicense) return false
        return id == other.id && licenseId == other.licenseId && end == other.end
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (licenseId?.hashCode() ?: 0)
        result = 31 * result + (end?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "BookActiveLicense(bookId=$id, licenseId=$licenseId, end=$end)"
}
