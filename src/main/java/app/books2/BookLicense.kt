package app.books2

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The license document of a book's content (the books access service answers a content request
 * with it): the reading rights, the encryption keys and the links, of which the "publication"
 * link is where the protected publication is downloaded from.
 */
class BookLicense {

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("provider")
    private var provider: String? = null

    @SerializedName("issued")
    private var issued: Date? = null

    @SerializedName("updated")
    private var updated: Date? = null

    @SerializedName("encryption")
    var encryption: Encryption2? = null
        private set

    @SerializedName("links")
    var links: List<Link>? = null
        private set

    @SerializedName("rights")
    var rights: Rights = Rights()
        private set

    @SerializedName("user")
    var user: User? = null
        private set

    /** The href of the "publication" link; empty when the license has none. */
    val publicationUrl: String
        get() = links?.firstOrNull { it.rel == "publication" }?.href ?: ""

    class Link {
        @SerializedName("rel")
        var rel: String? = null
            private set

        @SerializedName("href")
        var href: String? = null
            private set

        @SerializedName("type")
        var type: String? = null
            private set

        override fun toString(): String = "Link(rel=$rel, href=$href, type=$type)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookLicense) return false
        return id == other.id && issued == other.issued && updated == other.updated && rights == other.rights
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (updated?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookLicense(id=$id, provider=$provider, issued=$issued, updated=$updated, rights=$rights, links=$links)"
    }
}
