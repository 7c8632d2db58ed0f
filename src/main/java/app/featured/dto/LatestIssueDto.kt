/*
 * Gson-mapped latest issue of a publication, where Gson parses issueDate into a java.util.Date.
 * toLatestIssue reduces it to the model type.
 */
package app.featured.dto

import com.google.gson.annotations.SerializedName
import featured.document.dto.DocumentInfo
import java.util.Date

data class LatestIssueDto(
    @SerializedName("id") val id: Int?,
    @SerializedName("key") val key: String?,
    @SerializedName("cid") val cid: String?,
    @SerializedName("issueDate") val issueDate: Date?,
    @SerializedName("version") val version: Int?,
    @SerializedName("expungeVersion") val expungeVersion: Int?,
    @SerializedName("firstPage") val firstPage: LatestIssueFirstPageDto?
) {
    /**
     * Keeps only issueDate and the first-page size; id, key, cid, version and expungeVersion are
     * dropped, and a missing firstPage gives null.
     */
    fun toLatestIssue() = DocumentInfo.Publication2.LatestIssue(issueDate, firstPage?.toFirstPage())
}
