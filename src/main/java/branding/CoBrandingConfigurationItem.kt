package branding

/**
 * The co-branding (hotspot sponsor) banner as the screens show it: gradient colors with their
 * angle, text color, the logo's SVG address and the banner text. Made from the configuration the
 * hotspot's use cases load; a missing color list is passed in as empty.
 */
data class CoBrandingConfigurationItem(
    val colors: List<String>,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String,
)
