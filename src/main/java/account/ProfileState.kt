/*
 * Holds one immutable snapshot of the profile screen: sign-in, service, subscription, social-link
 * and loading state. Every field has a default, so ProfileState() is the empty starting state.
 * Callers change it by copying with the fields they replace, as UserInfoLambda does. It implements
 * PaymentStateItem.
 */
package account

import app.base.PaymentStateItem
import app.bundle2.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import app.oauth.AccountProvider
import oauth.SocialProfile
import app.core.SubscriptionState

/**
 * By default, flags are false, optional values are null and collections are empty.
 * linkedSocialProfiles maps a String key to a SocialProfile.
 */
data class ProfileState(
    val needShowAvatar: Boolean = false,
    val service: Service? = null,
    val needShowToolbar: Boolean = false,
    val isUserSignedIn: Boolean = false,
    val isDeleteAccountAvailable: Boolean = false,
    val isChangePasswordEnabled: Boolean = false,
    val isSingleTitleMode: Boolean = false,
    val isServiceReachable: Boolean = false,
    val isServiceOptOut: Boolean = false,
    val needShowSubscription: Boolean = false,
    val isEmailBlockVisible: Boolean = false,
    val isNewsDigestVisible: Boolean = false,
    val isOffersAndPromotionsVisible: Boolean = false,
    val subscriptionStatus: SubscriptionState? = null,
    val isCreditValid: Boolean = false,
    val passwordRecoveryUrl: String? = null,
    val userAvatarUrl: String? = null,
    val userInfo: UserInfo? = null,
    val userBundleProducts: List<UserBundleProduct> = emptyList(),
    val socialSignInProviders: List<AccountProvider> = emptyList(),
    val linkedSocialProfiles: Map<String, SocialProfile> = mapOf(),
    val isProfileNeedLinked: Boolean = false,
    val isPublicationProfilePopupNeedToBeShown: Boolean = false,
    val currentPopUpUrl: String? = null,
    val error: String? = null,
    val isLoading: Boolean = false
) : PaymentStateItem
