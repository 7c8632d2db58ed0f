/*
 * Gson target for a first page's width and height, which toFirstPage copies unchanged, nulls
 * included, into the model's PageSize.
 */
package app.featured.dto

import com.google.gson.annotations.SerializedName
import featured.document.dto.DocumentInfo

data class LatestIssueFirstPageDto(
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?
) {
    fun toFirstPage() = DocumentInfo.Publication2.LatestIssue.PageSize(width, height)
}
