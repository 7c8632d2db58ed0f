/*
 * Gson-mapped notification texts that toModel converts into a NotificationTitlesEntity. Every
 * missing text becomes an empty string, except featuredCarouselTitle, which stays null so the
 * entity can tell an absent carousel title from an empty one.
 */
package app.dalravan

import app.branding.model.NotificationTitlesEntity
import com.google.gson.annotations.SerializedName

data class NotificationTitlesDto(
    @SerializedName("BroughtBy")
    private val broughtBy: String?,

    @SerializedName("ComplimentaryAccess")
    private val complimentaryAccess: String?,

    @SerializedName("FeaturedCarouselTitle")
    private val featuredCarouselTitle: String?,

    @SerializedName("SponsoredBy")
    private val sponsorBy: String?,

    @SerializedName("WelcomeMessageTitle")
    val welcomeMessageTitle: String?,

    @SerializedName("WelcomeMessageBody")
    val welcomeMessageBody: String?,

    @SerializedName("ComplimentaryAccessRemainingTime")
    val complimentaryAccessRemainingTime: String?
) {

    fun toModel(): NotificationTitlesEntity {
        // Arguments follow the entity's constructor order, so reordering the DTO fields must not
        // change this list.
        return NotificationTitlesEntity(
            broughtBy ?: "",
            complimentaryAccess ?: "",
            featuredCarouselTitle,
            sponsorBy ?: "",
            welcomeMessageTitle ?: "",
            welcomeMessageBody ?: "",
            complimentaryAccessRemainingTime ?: "",
        )
    }
}
