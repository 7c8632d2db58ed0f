package app.books2

import com.google.gson.annotations.SerializedName

/**
 * The user's access to one book as the books access service reports it (the effective license).
 * A status read from the service is available; when there is none the book is not available.
 */
class BookAccessStatus(
    @SerializedName("available")
    var available: Boolean? = null,
    /** How many days the book may be read offline before the license must be checked again. */
    @SerializedName("offlineDays")
    val offlineDays: Int = 0
) {

    fun markAvailable() {
        available = true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookAccessStatus) return false
        return available == other.available && offlineDays == other.offlineDays
    }

    override fun hashCode(): Int = 31 * (available?.hashCode() ?: 0) + offlineDays

    override fun toString(): String = "BookAccessStatus(available=$available, offlineDays=$offlineDays)"
}
