/*
 * Holds notification title strings: broughtBy and sponsorBy are required, and the other five may
 * be null.
 */
package app.branding.model

data class NotificationTitlesEntity (
    val broughtBy: String,
    val complimentaryAccess: String?,
    val featuredCarouselTitle: String?,
    val sponsorBy: String,
    val welcomeMessageTitle: String?,
    val welcomeMessageBody: String?,
    val complimentaryAccessRemainingTime: String?
)
