/*
 * Gson-mapped response to a license renewal: the renewal status, an optional message and an
 * optional license, compared by all three.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookRenewLicense {

    @SerializedName("status")
    lateinit var status: RenewStatus

    @SerializedName("message")
    var message: BookRenewLicenseMessage? = null

    /**
     * Private; it only surfaces through equality, hashing and toString.
     */
    @SerializedName("license")
    private var license: BookActiveLicense? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookRenewLicense) return false
        if (status != other.status) return false
        if (message != other.message) return false
        if (license != other.license) return false
        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (license?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookRenewLicense(status=$status, message=$message, license=$license)"
    }
}
