/*
 * Serializable category parsed by Gson, which may chain to a parent category. Equality and hashing
 * walk that parent chain recursively, and toString joins the fields with dots.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Category(
    @field:SerializedName("id") val id: Int? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("slug") val slug: String? = null,
    @field:SerializedName("count") val count: Int? = null,
    @field:SerializedName("parent") val parent: Category? = null

) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Category) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (slug != other.slug) return false
        if (count != other.count) return false
        if (parent != other.parent) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name.hashCode())
        result = 31 * result + (slug.hashCode())
        result = 31 * result + (count.hashCode())
        result = 31 * result + (parent.hashCode())
        return result
    }

    override fun toString(): String {
        // Ends with the parent's own dotted form or "null": id 2, name A, slug a, count 5 under
        // parent "1.B.b.3.null" gives "2.A.a.5.1.B.b.3.null".
        return "$id.$name.$slug.$count.${parent?.toString()}"
    }
}
