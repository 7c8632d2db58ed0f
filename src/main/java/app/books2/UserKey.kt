/*
 * Gson-mapped holder of a single key_check string, with its equality and hash taken from that
 * value alone.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class UserKey {
    @SerializedName("key_check")
    private lateinit var keyCheck: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserKey) return false
        if (keyCheck != other.keyCheck) return false
        return true
    }

    override fun hashCode(): Int {
        return keyCheck.hashCode()
    }

    override fun toString(): String {
        return "UserKey(keyCheck=$keyCheck)"
    }
}
