package app.books2

import app.core.ServiceIssue
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * A book of the books catalog, as the books API sends it. It is a ServiceIssue so that the
 * catalog's thumbnails and download views show it beside newspapers; its cid is its id as text,
 * which the library keys as "book_id_" plus the cid. A book built with null content (a failed
 * load) is loaded again by cid before it is opened.
 */
class Book(
    @SerializedName("content")
    val content: BookContent?
) : ServiceIssue, Serializable {

    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("title")
    private var bookTitle: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("previewUrl")
    private var coverUrl: String? = null

    @SerializedName("cover")
    var cover: BookCover? = null
        private set

    /** The sample edition's content, null when the book has no sample. */
    @SerializedName("sample")
    var sample: BookContent? = null
        private set

    @SerializedName("contributors")
    var contributors: List<BookContributor>? = null
        private set

    @SerializedName("series")
    var series: List<BookSeries>? = null
        private set

    @SerializedName("categories")
    var categories: List<Category>? = null
        private set

    @SerializedName("publisher")
    var publisher: BookPublisher? = null
        private set

    @SerializedName("seller")
    var seller: String? = null
        private set

    @SerializedName("isbn")
    var isbn: String? = null
        private set

    /** ISO 639-2 (three-letter) code of the book's language. */
    @SerializedName("language")
    var language: String? = null
        private set

    @SerializedName("pageCount")
    var pageCount: Int? = null
        private set

    @SerializedName("publicationDate")
    var publicationDate: Date? = null
        private set

    /** Product reference number, by which the purchase products of the book are asked for. */
    @SerializedName("prn")
    var prn: String? = null
        private set

    @SerializedName("sponsored")
    private var sponsored: Boolean = false

    /** Names of the contributors in the author role (A01), joined by commas; empty if none. */
    val authorName: String
        get() = contributors.orEmpty().filter { it.hasRoleA01() }.mapNotNull { it.name }.joinToString(", ")

    fun getBookId(): Int = id

    override fun getCid(): String = id.toString()

    override fun getTitle(): String? = bookTitle

    override fun getIssueDate(): Date? = publicationDate

    override fun isFree(): Boolean = false

    override fun isSponsored(): Boolean = sponsored

    override fun getServiceName(): String = ""

    override fun getSchedule(): String? = null

    override fun getPreviewUrl(): String? = coverUrl

    override fun getEnableSmart(): Boolean = false

    override fun getExpungeVersion(): String = "0"

    override fun getIssueVersion(): Int = 0

    override fun hasSupplements(): Boolean = false

    override fun isRadioSupported(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Book) return false
        return id == other.id && content == other.content && bookTitle == other.bookTitle
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (bookTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Book(id=$id, title=$bookTitle, content=$content)"
    }
}
