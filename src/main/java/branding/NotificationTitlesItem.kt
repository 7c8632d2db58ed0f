package branding

/**
 * The hotspot's titles as the screens show them ("brought to you by", sponsor, featured carousel
 * title, welcome message and complimentary access texts), copied one to one from the loaded
 * titles.
 */
data class NotificationTitlesItem(
    val broughtBy: String,
    val complimentaryAccess: String?,
    val featuredCarouselTitle: String?,
    val sponsorBy: String,
    val welcomeMessageTitle: String?,
    val welcomeMessageBody: String?,
    val complimentaryAccessRemainingTime: String?,
)
