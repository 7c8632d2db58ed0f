/*
 * Groups a content key and a user key read from "content_key" and "user_key"; both are private and
 * lateinit, so only equals, hashCode and toString reach them.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class Encryption2 {

    @SerializedName("content_key")
    private lateinit var contentKey: ContentKey

    @SerializedName("user_key")
    private lateinit var userKey: UserKey

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Encryption2) return false

        if (contentKey != other.contentKey) return false
        if (userKey != other.userKey) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes as 31 * content + user.
        var result = contentKey.hashCode()
        result = 31 * result + userKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "Encryption(contentKey=$contentKey, userKey=$userKey)"
    }

}
