/*
 * Gson target for a publication's masthead image ids, in color and white, plus their width and
 * height.
 */
package app.featured.dto

import com.google.gson.annotations.SerializedName

data class FeaturedPublicationMastheadsDto(
    @SerializedName("colorImageId") val colorImageId: String?,
    @SerializedName("whiteImageId") val whiteImageId: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?
)
