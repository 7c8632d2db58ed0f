/*
 * Gson-mapped message with a resource key, a default text and named arguments, compared by all
 * three fields.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookRenewLicenseMessage {

    @SerializedName("resourceID")
    private var id: String? = null // nullable

    @SerializedName("resourceDefaultValue")
    lateinit var defaultValue: String

    @SerializedName("resourceArg")
    var args: Map<String, String>? = null // nullable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookRenewLicenseMessage) return false
        if (id != other.id) return false
        if (defaultValue != other.defaultValue) return false
        if (args != other.args) return false
        return true
    }

    override fun hashCode(): Int {
        // Null id and args add 0, so a message with only default text hashes to 31 times that
        // text's hash.
        var result = id?.hashCode() ?: 0
        result = 31 * result + defaultValue.hashCode()
        result = 31 * result + (args?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookRenewLicenseMessage(id=$id, defaultValue=$defaultValue, args=$args)"
    }
}
