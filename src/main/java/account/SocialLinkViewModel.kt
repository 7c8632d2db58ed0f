/*
 * Drives the My account screen's social-link and profile section. Actions from the UI arrive in
 * handleAction, which either emits a one-shot SocialLinkEffect or starts Rx or coroutine work
 * whose results are reduced into ProfileState. refresh is the central loader: it starts the
 * subscription, bundle, linked-provider, consent and user-info requests for the current service,
 * and unlinking or cancelling a bundle call it again once they succeed. Several actions read the
 * service field and do nothing while it is null, while loadProfile, saveProfileSettings and
 * cancelBundle pass it on as it is.
 */
package account

import app.bundle2.UserBundleProduct
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.api.ActiveBundlesTask
import app.api.CancelBundleTask
import app.api.ConsentUpdateRequest
import app.api.EmptyMapOnError
import app.api.ManageSubscriptionApi
import app.api.ProviderMapper
import app.api.SubscriptionApi
import app.base.BaseViewModel
import app.catalog3.SignInProviders
import app.core.isNetworkAvailable
import app.di.AppComponent3
import app.handlers.AuthorizationManager
import logging.Logger2
import app.net.NetHelper
import app.oauth.AccountProvider
import app.oauth.ProviderProduct
import app.settings3.AppConfig
import dimens.DeviceUtils
import analytics3.CompositeAnalyticsTracker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonObject
import factory.GetAuthUrlUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SocialLinkViewModel(
    private val deviceAuthorizationManager: AuthorizationManager,
    val appConfiguration: AppConfig,
    private val analyticsTracker: CompositeAnalyticsTracker,
    private val getAuthUrlUseCase: GetAuthUrlUseCase,
    private val clientConfigRepository: SignInProviders
) : BaseViewModel<SocialLinkAction, ProfileState, SocialLinkEffect>() {
    /**
     * Set from outside the class; while it is null, openIxnoTor, toggleOptOut, retry, provider
     * sign-in, the removal in deauthorize and every request in refresh are skipped.
     */
    var service: Service? = null
    /**
     * Both are taken from the app component once, when the view model is built; toggleOptOut
     * refreshes the reachability, and deauthorize uses the manager to remove the service and check
     * for a fallback.
     */
    val serviceReachability = AppComponent3.current().serviceReachability
    val serviceManager = AppComponent3.current().serviceManager
    /**
     * Holds every Rx subscription started here so that onCleared can dispose them together; the
     * coroutine in deauthorize runs on viewModelScope instead.
     */
    private val disposables = CompositeDisposable()

    /**
     * The screen starts from a default ProfileState, and refresh and the handlers fill it in
     * afterwards.
     */
    override fun createInitialState() = ProfileState()

    // The refresh's answers come in side by side on the io threads: each change reads and writes
    // the state under one lock, or a change made from an older state drops another's (the user
    // info: My account then showed no personal information).
    private fun setState(reduce: ProfileState.() -> ProfileState) = synchronized(this) { setState(state.value.reduce()) }

    /**
     * Builds the effect at once and hands it to the base class; unlike the state overload above,
     * it takes no lock.
     */
    private fun setEffect(build: () -> SocialLinkEffect) = setEffect(build())

    /**
     * Once disposed, pending requests no longer call back, so nothing writes state or effects
     * after the screen's view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Simple UI actions map straight to an effect, while data actions start requests whose answers
     * reach the state later.
     */
    override fun handleAction(action: SocialLinkAction) {
        when (action) {
            is SocialLinkAction.LoadProfile -> loadProfile(action.profileId)
            is SocialLinkAction.ProviderClick -> handleProviderClick(
                action.provider,
                action.product
            )

            is SocialLinkAction.UnlinkProvider -> handleUnlinkClick(action.profileId)
            SocialLinkAction.Refresh -> refresh()
            SocialLinkAction.Close -> close()
            SocialLinkAction.Reload -> reload()
            SocialLinkAction.DismissPopUp -> dismissPopUp()
            SocialLinkAction.RefreshAvatar -> updateAvatarUrl()
            is SocialLinkAction.CancelBundle -> cancelBundle(action.userProductId)
            SocialLinkAction.Retry -> retry()
            SocialLinkAction.ToggleOptOut -> toggleOptOut()
            is SocialLinkAction.ToggleOffers -> toggleOffers(action.enabled)
            is SocialLinkAction.ToggleNewsDigest -> toggleNewsDigest(action.enabled)
            SocialLinkAction.Deauthorize -> deauthorize()
            SocialLinkAction.ShowProfile -> showProfile()
            is SocialLinkAction.OpenIxnoTor -> openIxnoTor()
            // The item's page opens in the signed-in web dialog, as the provider pages do.
            is SocialLinkAction.ItemDetailsRequest -> setEffect { SocialLinkEffect.OpenAuthEffect(action.url) }
        }
    }

    /**
     * The answer of a provider's sign-in screen started from My account (a social account being
     * linked) goes to the providers of My account's section, as the sign-in form hands its own on.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        clientConfigRepository.onActivityResult(requestCode, resultCode, data)

    /**
     * Emits the current service's serviceId; without a service, the click is ignored.
     */
    private fun openIxnoTor() {
        service?.let { service ->
            setEffect { SocialLinkEffect.OpenIxnoTorEffect(service.serviceId) }
        }
    }

    private fun showProfile() {
        setEffect { SocialLinkEffect.ShowProfileEffect }
    }

    private fun deauthorize() {
        // The steps run in order: sign-out is requested on IO, then the current service is removed
        // on the main dispatcher, then the fallback check runs back on IO.
        viewModelScope.launch(Dispatchers.IO) {
            deviceAuthorizationManager.signOutIfNeed().value
            withContext(Dispatchers.Main) {
                service?.let { service ->
                    serviceManager.removeService(service.name, false)
                }
            }
            // With no service left the device's own account is registered again (as the accounts
            // screen's sign-out does).
            if (serviceManager.fallbackService == null) deviceAuthorizationManager.getDefaultService()
        }
    }

    /**
     * The other flag comes from the current userInfo so that both flags are sent together; with no
     * userInfo, it is sent as false. Example: turning the digest on while
     * offersAndPromotionsSubscribed is true sends isNewsDigest true and isOffers true.
     */
    private fun toggleNewsDigest(enabled: Boolean) {
        saveProfileSettings(
            isNewsDigest = enabled,
            isOffers = state.value.userInfo?.offersAndPromotionsSubscribed ?: false
        )
    }

    private fun toggleOffers(enabled: Boolean) {
        saveProfileSettings(
            isNewsDigest = state.value.userInfo?.newsDigestSubscribed ?: false,
            isOffers = enabled
        )
    }

    /**
     * Flips the opt-out stored on the service, refreshes reachability, and then mirrors the new
     * value in the state; for example, an optOut of true is saved as false and isServiceOptOut
     * becomes false.
     */
    private fun toggleOptOut() {
        service?.let { service ->
            val newValue = !service.optOut
            service.savePreferences(optOut = newValue)

            serviceReachability.refresh()

            setState { copy(isServiceOptOut = newValue) }
        }
    }

    private fun retry() {
        // The retry effect is emitted only when a service is set.
        val service = service
        if (service != null) {
            setEffect {
                SocialLinkEffect.RetryEffect
            }
        }

    }

    private fun dismissPopUp() {
        setEffect {
            SocialLinkEffect.DismissPopUpEffect
        }
    }


    private fun reload() {
        setEffect {
            SocialLinkEffect.ReloadEffect
        }
    }

    private fun close() {
        setEffect {
            SocialLinkEffect.CloseEffect
        }
    }

    /**
     * Asks the use case for the auth URL of this profile and the current service, which may be
     * null, and opens it. A failure is logged and shown as an error effect carrying the
     * throwable's message.
     */
    private fun loadProfile(profileId: String) {
        disposables += getAuthUrlUseCase(profileId, service)
            .subscribe({ url ->
                setEffect { SocialLinkEffect.OpenAuthEffect(url) }
            }, {
                Logger2.e(it)
                setEffect { SocialLinkEffect.ErrorEffect(it.message) }
            })
    }

    /**
     * Called for the Refresh action and again after a successful unlink or bundle cancel; each
     * block below checks its own flags and the service on its own, so any of them can be skipped.
     */
    fun refresh() {
        val service = service
        // subscription status and active bundles are only shown outside of the sign-in only mode
        val showBundles = !appConfiguration.authorization.isSignInOnly &&
            (appConfiguration.featureFlags.isBundlesEnabled ||
                appConfiguration.featureFlags.isSubscriptionStatusEnabled)
        // The status and the bundle list are zipped, so both must succeed before either is
        // written, and then both land in one state change; a failure of either only logs.
        if (showBundles && service != null) {
            disposables += Single.zip(
                SubscriptionApi.createSubscriptionStatusFlow(service).toSingle(),
                Single.fromCallable(ActiveBundlesTask(service!!)).subscribeOn(Schedulers.io()),
                BiFunction { status, bundles -> Pair(status, bundles) }
            ).subscribe({ (status, bundles) ->
                setState {
                    copy(
                        subscriptionStatus = status,
                        userBundleProducts = bundles as List<UserBundleProduct>
                    )
                }
            }, {
                Logger2.e(it)
            })
        }

        // retrieving social links to display state on UI
        if (appConfiguration.featureFlags.isBookmarksEnabled) {
            // Links are loaded only for a service that is registered, not external and not the
            // device account.
            if (service != null && service.isRegisteredUser && !service.isExternal && !service.isDeviceAccount) {
                val isSignInOnly = appConfiguration.authorization.isSignInOnly
                // In sign-in-only mode the providers of the signIn section are listed; otherwise
                // those of manageAccount are listed.
                val providersFlow = Single.just(
                    if (isSignInOnly) clientConfigRepository.getProvidersForSection("signIn")
                    else clientConfigRepository.getProvidersForSection("manageAccount")
                )
                // onErrorReturn turns a failed request into EmptyMapOnError's value, so a network
                // error here does not stop the zip below from emitting the providers.
                val linkedProfilesFlow = ApiRequest(NetHelper.context, "profile/ExternalSystems")
                    .toSingle()
                    .map(ProviderMapper())
                    .onErrorReturn(EmptyMapOnError())
                disposables += Single.zip(
                    providersFlow,
                    linkedProfilesFlow,
                    BiFunction { providers, linkedProfiles -> Pair(providers, linkedProfiles) }
                ).subscribe({ (providers, linkedProfiles) ->
                    setState {
                        copy(
                            socialSignInProviders = providers.values.toList(),
                            linkedSocialProfiles = linkedProfiles
                        )
                    }
                }, {
                    Logger2.e(it)
                })
            }
        }

        // Read once, so the consent request and the user-info request decide on the same network
        // answer.
        val networkAvailable = isNetworkAvailable()
        if (service != null && !service.isDeviceAccount && networkAvailable) {
            if (service.active) {
                // Reads the consent status. When consent is explicitly false, consent is updated
                // with both flags false and the original status is passed on; a failed update
                // passes the status on as well. isProfileNeedLinked is then set to the negation of
                // isEntitled.
                disposables += ConsentUpdateRequest.getConsentStatus(service)
                    .flatMap { status ->
                        if (status.consent == false) {
                            ConsentUpdateRequest.updateConsent(service, false, false)
                                .toSingleDefault(status)
                        } else {
                            Single.just(status)
                        }.onErrorReturn { status }
                    }
                    .doOnSuccess { status ->
                        setState { copy(isProfileNeedLinked = !status.isEntitled) }
                    }
                    .subscribe({
                        // A null consent asks for the publication profile pop-up; a true or false
                        // consent clears the pop-up and its URL.
                        if (it.consent == null)
                            showPublicationProfilePopupIfNeed(service)
                        else
                            setState {
                                copy(
                                    isPublicationProfilePopupNeedToBeShown = false,
                                    currentPopUpUrl = null
                                )
                            }
                    }, {
                        // A failure of the status request also clears the pop-up, and it keeps the
                        // message in the state's error field.
                        setState {
                            copy(
                                isPublicationProfilePopupNeedToBeShown = false,
                                error = it.message,
                                currentPopUpUrl = null
                            )
                        }
                    })
            }
        }
        // The personal information rows show the account's details: UserInfoLambda puts them in
        // the state (nothing called it, so the rows stayed empty).
        if (service != null && !service.isDeviceAccount && networkAvailable) {
            // The state write inside UserInfoLambda takes the same lock as setState, so it cannot
            // interleave with the other answers arriving on the io threads.
            disposables += ConsentUpdateRequest.update(service)
                .subscribe({ synchronized(this) { UserInfoLambda(this).invoke(it) } }, { Logger2.e(it) })
        }
        // The avatar is rebuilt on every refresh, even when the service is a device account or the
        // network is down.
        updateAvatarUrl()
    }

    /**
     * Appends a square size, computed by DeviceUtils.dpToPx(160), to the photo URL, joined by &
     * when the URL already has a query; for example, photo?id=1 becomes
     * photo?id=1&width=S&height=S, and photo becomes photo?width=S&height=S. With no photo URL,
     * the state is left unchanged.
     */
    private fun updateAvatarUrl() {
        val url = service?.photoUrl
        if (url != null) {
            val size = DeviceUtils.dpToPx(80 * 2).toString()
            val join = if (url.contains("?")) "&" else "?"
            val avatarUrl =
                StringBuilder(url).append(join)
                    .append("width=$size&height=$size")
                    .toString()

            setState {
                copy(
                    userAvatarUrl = avatarUrl
                )
            }
        }
    }

    /**
     * Stores the service's publisherOptInUrl together with the flag, so the pop-up has the page it
     * should show.
     */
    private fun showPublicationProfilePopupIfNeed(service: Service) {
        setState {
            copy(
                isPublicationProfilePopupNeedToBeShown = true,
                currentPopUpUrl = service.publisherOptInUrl
            )
        }
    }


    /**
     * Handle toggle clicks in service profile settings.
     *
     * @param isNewsDigest
     * @param isOffers
     */

    private fun saveProfileSettings(
        isNewsDigest: Boolean,
        isOffers: Boolean
    ) {
        // The userInfo is read when the save succeeds, not when the toggle was clicked. A failed
        // save leaves the state unchanged and shows the error message as an effect.
        disposables += ConsentUpdateRequest.updateConsent(service, isOffers, isNewsDigest)
            .subscribe({
                // Both saved values are copied into userInfo, so the next toggle resends them as
                // saved; if userInfo is null it stays null.
                val userInfo = state.value.userInfo?.copy(
                    newsDigestEnabled = isNewsDigest,
                    offersEnabled = isOffers
                )
                setState { copy(userInfo = userInfo) }
            }, {
                Logger2.e(it)
                setEffect { SocialLinkEffect.ErrorEffect(it.message) }
            })

    }

    /**
     * Handles un-linking profile of service provider.
     *
     * @param profileId - service provider key
     */
    private fun handleUnlinkClick(profileId: String) {
        // Sends a DELETE for the profileId and ignores any result; success runs a full refresh,
        // which reloads the linked profiles.
        disposables += ApiRequest(NetHelper.context, "profile/ExternalSystems/" + profileId)
            .apply { requestMethod = "DELETE" }
            .toCompletable()
            .ignoreElement()
            .subscribe({
                refresh()
            }, {
                Logger2.e(it)
                setEffect { SocialLinkEffect.ErrorEffect(it.message) }
            })

    }


    /**
     * Handle click on [accountProvider].
     * Without a [product], signing in with the provider is started.
     * Otherwise the pop-up for the product's subscription behaviour profile is shown,
     * or the un-link pop-up if the product has no such profile.
     *
     * @param accountProvider
     * @param product
     */
    private fun handleProviderClick(
        accountProvider: AccountProvider,
        product: ProviderProduct?
    ) {
        // Without a product, this returns here whether or not a service is set, so no pop-up is
        // ever shown for this case.
        if (product == null) {
            // signing in with particular provider
            service?.let { service ->
                setEffect { SocialLinkEffect.OnSocialSignIn(accountProvider, service) }
            }
            return
        }
        val associatedSubscriptionBehaviourProfileName =
            product.associatedSubscriptionBehaviourProfileName

        if (associatedSubscriptionBehaviourProfileName == null) {
            // no associated subscription behaviour profile
            setEffect { SocialLinkEffect.ShowUnlinkSocialPopUp(accountProvider) }
            return
        }

        // The behaviour profile is fetched by its name; if fetching it fails, the unlink pop-up is
        // shown, just as when there is no profile.
        disposables += ManageSubscriptionApi.getManageSubscription(
            associatedSubscriptionBehaviourProfileName
        ).subscribe(
            {
                // The behaviour profile's manage action: its title and params.url.
                OpenUrlLambda(this, accountProvider).invoke(it as JsonObject)
            },
            {
                Logger2.e(it as Throwable)
                setEffect { SocialLinkEffect.ShowUnlinkSocialPopUp(accountProvider) }
            }
        )
    }

    private fun cancelBundle(userProductId: Int) {
        // The task runs on io. Loading is set when the chain is subscribed and cleared on either
        // outcome; success refreshes to reload the bundle list, while a failure is only logged and
        // shows the user no error.
        disposables += Completable.fromAction(CancelBundleTask(userProductId, service))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                setState { copy(isLoading = true) }
            }
            .subscribe(
                {
                    setState { copy(isLoading = false) }
                    refresh()
                },
                {
                    Logger2.e(it)
                    setState { copy(isLoading = false) }
                }
            )
    }

}
