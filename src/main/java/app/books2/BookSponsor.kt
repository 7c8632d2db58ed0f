/*
 * Describes a sponsor with an id and a name that Gson sets; both are lateinit, so equals, hashCode
 * and toString throw if the JSON left either unset.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookSponsor {

    @SerializedName("id")
    private lateinit var id: String

    @SerializedName("name")
    lateinit var name: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookSponsor) return false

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
        return "BookSponsor(id=$id, name=$name)"
    }

}
