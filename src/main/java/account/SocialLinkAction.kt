package account

import app.base.UiAction
import app.oauth.AccountProvider
import app.oauth.ProviderProduct

/**
 * Actions the account details screen sends to SocialLinkViewModel through setAction.
 */
sealed interface SocialLinkAction : UiAction {
    data class LoadProfile(val profileId: String) : SocialLinkAction
    /**
     * Without a product the click starts sign-in with the provider.
     */
    data class ProviderClick(val provider: AccountProvider, val product: ProviderProduct?) : SocialLinkAction
    data class UnlinkProvider(val profileId: String) : SocialLinkAction
    object Refresh : SocialLinkAction
    object Close : SocialLinkAction
    object Reload : SocialLinkAction
    object DismissPopUp : SocialLinkAction
    object RefreshAvatar : SocialLinkAction
    data class CancelBundle(val userProductId: Int) : SocialLinkAction
    object Retry : SocialLinkAction
    object ToggleOptOut : SocialLinkAction
    data class ToggleOffers(val enabled: Boolean) : SocialLinkAction
    data class ToggleNewsDigest(val enabled: Boolean) : SocialLinkAction
    object Deauthorize : SocialLinkAction
    object ShowProfile : SocialLinkAction
    object OpenIxnoTor : SocialLinkAction
    /** The subscription row asks for its item's page (its purchase address). */
    data class ItemDetailsRequest(val url: String) : SocialLinkAction
}
