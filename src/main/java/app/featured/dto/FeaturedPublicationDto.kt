/*
 * Gson-mapped description of a featured publication, turned by toPublication into the
 * DocumentInfo.Publication2 model. The nested latestIssue converts through LatestIssueDto, and its
 * first page through LatestIssueFirstPageDto in turn.
 */
package app.featured.dto

import com.google.gson.annotations.SerializedName
import featured.document.dto.DocumentInfo

data class FeaturedPublicationDto(
    @SerializedName("id") val id: Int?,
    @SerializedName("cid") val cid: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("displayNameLang") val displayNameLang: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("isSupplement") val isSupplement: Boolean?,
    @SerializedName("isFree") val isFree: Boolean?,
    @SerializedName("isSmart") val isSmart: Boolean?,
    @SerializedName("mastheads") val mastheads: FeaturedPublicationMastheadsDto?,
    @SerializedName("rank") val rank: Int?,
    @SerializedName("latestIssue") val latestIssue: LatestIssueDto?,
    @SerializedName("categories") val categories: List<Int>?,
    @SerializedName("countries") val countries: List<String>?
) {
    /**
     * Copies fields one to one, but mastheads is not passed on. latestIssue stays null when
     * absent, otherwise it is mapped by toLatestIssue. All fields are nullable because Gson leaves
     * keys missing from the JSON as null.
     */
    fun toPublication(): DocumentInfo.Publication2 = DocumentInfo.Publication2(
        id = id,
        cid = cid,
        type = type,
        displayName = displayName,
        displayNameLang = displayNameLang,
        slug = slug,
        language = language,
        isSupplement = isSupplement,
        isFree = isFree,
        isSmart = isSmart,
        rank = rank,
        latestIssue = latestIssue?.toLatestIssue(),
        categories = categories,
        countries = countries
    )
}
