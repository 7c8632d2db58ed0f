/*
 * Gson-mapped, serializable cover image reference, equal to another cover only when both image id
 * and content type match.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookCover : Serializable {
    @SerializedName("imageId")
    val imageId: String? = null
    @SerializedName("contentType")
    private val contentType: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookCover) return false
        if (imageId != other.imageId) return false
        if (contentType != other.contentType) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0, so a cover with both fields null hashes to 0.
        var result = imageId.hashCode()
        result = 31 * result + (contentType.hashCode())
        return result
    }

    override fun toString(): String {
        return "BookCover(imageId=$imageId, contentType=$contentType)"
    }
}
