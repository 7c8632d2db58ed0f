/*
 * Holds one value read from "encrypted_value"; having no getter, it is reached only by equals,
 * hashCode and toString, which throw if it was never set.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class ContentKey {

    @SerializedName("encrypted_value")
    private lateinit var encryptedValue: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentKey) return false

        if (encryptedValue != other.encryptedValue) return false

        return true
    }

    override fun hashCode(): Int {
        return encryptedValue.hashCode()
    }

    override fun toString(): String {
        return "ContentKey(encryptedValue=$encryptedValue)"
    }

}
