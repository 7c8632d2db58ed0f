/*
 * Gson-mapped, serializable description of a book content item, compared by value over its id,
 * content type and size.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookContent : Serializable {
    @SerializedName("contentId")
    val contentId: String? = null
    @SerializedName("contentType")
    private val contentType: String? = null
    @SerializedName("size")
    private val size: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookContent) return false
        if (contentId != other.contentId) return false
        if (contentType != other.contentType) return false
        if (size != other.size) return false
        return true
    }

    /**
     * Kotlin's hashCode on a null value gives 0, so an item with all three fields null hashes to
     * 0; equals and hashCode read the same fields, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + (contentType.hashCode())
        result = 31 * result + (size.hashCode())
        return result
    }

    override fun toString(): String {
        return "BookContent(contentId=$contentId, contentType=$contentType, size=$size)"
    }
}
