/*
 * Gson-mapped style wrapper that holds only the partner banner settings.
 */
package app.dalravan

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationStyleDto(
    @SerializedName("PartnerBanner")
    val dalraVanConfigurationPartnerBannerDto: DalraVanConfigurationPartnerBannerDto
)
