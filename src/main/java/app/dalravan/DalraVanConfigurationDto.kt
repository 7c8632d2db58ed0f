/*
 * Gson-mapped branding configuration that toModel flattens into a DalraVanConfigurationEntity,
 * reading the banner style through the nested Style, PartnerBanner and Background objects.
 */
package app.dalravan

import app.branding.model.DalraVanConfigurationEntity
import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationDto(
    @SerializedName("Style")
    private val style: DalraVanConfigurationStyleDto,

    @SerializedName("Logo")
    private val logo: String,

    @SerializedName("BannerText")
    private val bannerText: String,
) {

    fun toModel(): DalraVanConfigurationEntity {
        val gradient: DalraVanConfigurationGradientDto? = style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.gradient
        // Gradient colors take priority, a lone solid color becomes a one-element list, and with
        // neither the list is null; for example, Color "#fff" without a Gradient gives ["#fff"].
        val colors: List<String?>? = gradient?.colors ?: style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.color?.let {
            listOf(
                it
            )
        }
        // Null color entries are removed, the angle stays null without a gradient, and the logo id
        // is appended to a fixed image-server prefix.
        return DalraVanConfigurationEntity(
            colors?.filterNotNull(),
            gradient?.angle,
            style.dalraVanConfigurationPartnerBannerDto.bannerTextColor,
            "https://cdn.example/imageserver/v1/image/$logo",
            bannerText
        )
    }
}
