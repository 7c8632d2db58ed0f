/*
 * Carries three integers that Gson reads from the JSON keys totalCount, offset and limit.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MetaDto(
    @SerializedName("totalCount") val totalCount: Int,
    @SerializedName("offset") val offset: Int,
    @SerializedName("limit") val limit: Int
)
