/*
 * Gson-mapped, serializable book contributor whose role list can be queried and whose equality
 * covers all four fields.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookContributor : Serializable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("roles")
    private var roles: List<String>? = null

    /**
     * True only when roles is non-null and holds the exact string "A01"; a null list gives null ==
     * true, which is false.
     */
    fun hasRoleA01(): Boolean = roles?.contains("A01") == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookContributor) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (roles != other.roles) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the numeric id; null strings and lists add 0, so id 7 with all else null
        // gives 7*31*31*31 = 208537.
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (roles?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookContributor(id=$id, name=$name, type=$type, roles=$roles)"
    }
}
