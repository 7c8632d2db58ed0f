/*
 * Value holder for a purchase's sku and token, with equality, hashing and text built from sku,
 * token and userId.
 */
package billing2

class IapData(val sku: String?, val token: String?) {

    /**
     * userId is always null, so it never changes equality or the hash.
     */
    val userId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IapData) return false
        if (sku != other.sku) return false
        if (token != other.token) return false
        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0; for example, null sku and null token give 0, then 31*0+0 = 0.
        var result = sku?.hashCode() ?: 0
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IapData(sku=$sku, token=$token, userId=$userId)"
    }
}
