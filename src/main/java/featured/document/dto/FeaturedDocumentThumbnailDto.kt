/*
 * Maps a thumbnail's JSON size and image id onto the document preview model.
 */
package featured.document.dto

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentThumbnailDto(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("imageId")
    val imageId: String?
) {
    /**
     * Every field may be absent and passes through as null.
     */
    fun toModel() = DocumentInfo.DocumentData.PreviewInfo(
        width = width,
        height = height,
        imageId = imageId
    )
}
