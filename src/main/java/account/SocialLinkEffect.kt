/*
 * Lists the one-shot effects the social-link view model emits for its UI to carry out. They cover
 * opening a URL or the screen for a service's serviceId, and showing or dismissing the link and
 * unlink pop-ups. Others start a provider sign-in with a service, report an error text or a
 * loading flag, or reload, retry or close. The objects carry no data, and the data classes carry
 * only what the UI needs for that step.
 */
package account

import app.base.BaseModule
import app.oauth.AccountProvider
import com.evsanor.pressreader.android.core.Service

sealed interface SocialLinkEffect : BaseModule {
    data class OpenAuthEffect(val uri: String) : SocialLinkEffect
    data class OpenIxnoTorEffect(val serviceId: Long) : SocialLinkEffect
    object RetryEffect : SocialLinkEffect
    object ReloadEffect : SocialLinkEffect
    object ShowProfileEffect : SocialLinkEffect
    object RefreshLinksEffect : SocialLinkEffect
    object DismissPopUpEffect : SocialLinkEffect
    data class ShowUnlinkSocialPopUp(val provider: AccountProvider) : SocialLinkEffect
    data class OnSocialSignIn(val provider: AccountProvider, val service: Service) :
        SocialLinkEffect

    data class ShowLinkSocialPopUp(
        val provider: AccountProvider,
        val title: String?,
        val url: String
    ) : SocialLinkEffect

    data class ErrorEffect(val error: String?) : SocialLinkEffect
    data class LoadingEffect(val isLoading: Boolean) : SocialLinkEffect
    object CloseEffect : SocialLinkEffect
}
