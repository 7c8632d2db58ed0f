/*
 * Maps one JSON page element, with its url, type and optional areas, onto the page element model.
 */
package featured.document.dto

import com.google.gson.annotations.SerializedName

class ElementDto(
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("areas")
    val areas: List<RectDto>?,
) {

    /**
     * A missing areas array becomes an empty list, so the model never gets null areas.
     */
    fun toModel() = DocumentInfo.DocumentData.Page.Element(
        url = url,
        type = type,
        areas = areas?.map { it.toModel() } ?: emptyList()
    )

}
