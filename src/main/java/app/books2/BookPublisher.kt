/*
 * Gson-mapped, serializable publisher record. Only its name is public, while id and description
 * still take part in equality and hashing.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookPublisher : Serializable {

    @SerializedName("id")
    private var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    private var description: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookPublisher) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from the integer id and folds in name and description with factor 31; null
        // strings add 0, so id 2 with both null gives 2*31*31 = 1922.
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookPublisher(id=$id, name=$name, description=$description)"
    }
}
