/*
 * Optional color list, color angle and text color, plus a required logo SVG and banner text.
 */
package app.branding.model

data class DalraVanConfigurationEntity(
    val colors: List<String>?,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String,
)
