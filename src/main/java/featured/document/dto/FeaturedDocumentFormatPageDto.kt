/*
 * Maps one JSON page, with its number, size, optional image id and elements, onto the page data
 * model.
 */
package featured.document.dto

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatPageDto(
    @SerializedName("pageNumber")
    val pageNumber: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("elements")
    val elements: List<ElementDto>?
) {

    /**
     * Unlike areas in ElementDto, a missing elements array stays null here rather than becoming an
     * empty list.
     */
    fun toModel() = DocumentInfo.DocumentData.Page.PageData(
        pageNumber = pageNumber,
        width = width,
        height = height,
        imageId = imageId,
        elements = elements?.map { it.toModel() }
    )

}
