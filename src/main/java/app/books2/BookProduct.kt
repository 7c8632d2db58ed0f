/*
 * Gson-mapped product with an id and a name, compared by both.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookProduct {
    @SerializedName("id")
    private lateinit var id: String

    @SerializedName("name")
    private lateinit var name: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookProduct) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookProduct(id=$id, name=$name)"
    }
}
