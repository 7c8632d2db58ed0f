/*
 * Gson-mapped usage rights: optional print and copy values plus start and end dates. Only the end
 * date is exposed, both directly and through expirationDate.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.util.Date

class Rights {
    @SerializedName("print")
    private var print: Int? = null

    @SerializedName("copy")
    private var copy: Int? = null

    @SerializedName("start")
    private var start: Date? = null

    /**
     * Public and mutable; expirationDate reads it through, so setting end also changes
     * expirationDate.
     */
    @SerializedName("end")
    var end: Date? = null

    /** When the reading rights end; a license past this date is renewed before the book opens. */
    val expirationDate: Date?
        get() = end

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rights) return false
        if (print != other.print) return false
        if (copy != other.copy) return false
        if (start != other.start) return false
        if (end != other.end) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0, so Rights with nothing set hashes to 0; the dates are compared by
        // the instant they hold.
        var result = print.hashCode()
        result = 31 * result + (copy.hashCode())
        result = 31 * result + (start.hashCode())
        result = 31 * result + (end.hashCode())
        return result
    }

    override fun toString(): String {
        return "Rights(print=$print, copy=$copy, start=$start, end=$end)"
    }
}
