/*
 * Gson-mapped user with a required id and an optional context string, compared by both.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class User {
    @SerializedName("id")
    private lateinit var id: String

    @SerializedName("https://www.pressreader.com/lcp/user/context")
    private var context: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        if (id != other.id) return false
        if (context != other.context) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null context adds 0 to the hash.
        result = 31 * result + (context?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "User(id=$id, context=$context)"
    }
}
