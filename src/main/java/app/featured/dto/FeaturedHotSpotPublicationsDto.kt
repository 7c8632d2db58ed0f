/*
 * Gson target for a response that holds a list of FeaturedContent items and MetaDto metadata;
 * either field is null when its key is missing.
 */
package app.featured.dto

import app.dto.MetaDto
import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent

data class FeaturedHotSpotPublicationsDto(
    @SerializedName("items") val items: List<FeaturedContent>?,
    @SerializedName("meta") val meta: MetaDto?
)
