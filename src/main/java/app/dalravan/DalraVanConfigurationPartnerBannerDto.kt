/*
 * Gson-mapped partner banner style pairing a background with an optional text color.
 */
package app.dalravan

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationPartnerBannerDto(
    @SerializedName("Background")
    val dalraVanConfigurationBackgroundDto: DalraVanConfigurationBackgroundDto,

    @SerializedName("TextColor")
    val bannerTextColor: String?
)
