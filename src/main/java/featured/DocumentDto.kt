package featured

import com.google.gson.annotations.SerializedName
import featured.document.dto.DocumentInfo
import featured.document.dto.FeaturedDocumentThumbnailDto

/**
 * A featured document as the content server sends it (the "data" of a featured item of type
 * "Document", and the JSON a library document item is stored as): its thumbnail and its page
 * formats.
 */
data class DocumentDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("direction") val direction: String?,
    @SerializedName("version") val version: Int?,
    @SerializedName("thumbnail") val thumbnail: FeaturedDocumentThumbnailDto?,
    @SerializedName("formats") val formats: List<FormatDto>?,
) {
    /** The document as the app shows it; its page count is that of its first format. */
    val info: DocumentInfo
        get() = DocumentInfo.DocumentData(
            id = id,
            title = title.orEmpty(),
            subtitle = description,
            pageCount = formats?.firstOrNull()?.pages?.size,
            previewInfo = thumbnail?.toModel(),
        )
}
