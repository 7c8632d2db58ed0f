package featured

import com.google.gson.annotations.SerializedName
import featured.document.dto.FeaturedDocumentFormatPageDto

/** One format of a featured document (e.g. its page images), with its pages in order. */
data class FormatDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("order") val order: Int?,
    @SerializedName("pages") val pages: List<FeaturedDocumentFormatPageDto>?,
)
