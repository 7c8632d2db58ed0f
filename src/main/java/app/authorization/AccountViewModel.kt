package app.authorization

import analytics3.CompositeAnalyticsTracker
import app.base.BaseViewModel
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import app.events.ManualSignInEvent
import app.gallery.ServiceCursorHelper
import app.handlers.AuthorizationManager
import app.handlers.MediaDurationTask
import app.catalog3.SignInProviders
import app.services.db.ServiceStore
import com.evsanor.pressreader.android.core.Service
import reactive.ValueRelay
import reactive.DisposableUtils
import io.reactivex.Single
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver

class AccountViewModel(val analyticsService: CompositeAnalyticsTracker,
                       val appConfiguration: AppConfig,
                       val generalInfo: DeviceIdentity,
                       val serviceManager: ServiceCache,
                       val deviceAuthorizationManager: AuthorizationManager,
                       val clientConfigRepository: SignInProviders) : BaseViewModel<SocialEvent, RecoveryEvent, SocialProviderEvent>() {
    var isNewAccount = false
    var isRecovering = false
    var finishOnBack = false
    var isPromoAccepted = false
    var signInHidden = false
    var login: String? = null
    var providerId: String? = null
    var password: String? = null
    var message: String? = null
    var isLoading = false
    var isSignedIn = false
    var isRegistered = false
    var showPassword = false
    var rememberMe = false

    // What the sign-in screen was opened for (its arguments, through onAuthSetupParamsReceived).
    var isUserSigningUp = false
    var showSkipButton = false
    var extraServerUrl: String? = null
    var hideServersMenu = false
    var skipToEmailLogin = false
    var showRecovery = false
    var showOnboardingText = false
    var extraProvider: String? = null
    var navigateToTrialDialog = false
    var returnToPayment = false
    var extraUsername: String? = null
    var extraPassword: String? = null
    var toLocalStore = false
    var openBookmarks = false
    /** No argument of the screen sets it: the onboarding page is skipped once at most. */
    var forceSkipOnboarding = false
    /** Set once the recovery mail went out, so the form keeps what the user typed. */
    var passwordRecoverySent = false
    /** The activation code the credentials sign-in sends with the user name, when the screen got one. */
    var activationCode: String? = null
    /**
     * Holds every subscription made in handleAction; disposed in onCleared so no result arrives
     * after the model is cleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val appModeEnabled = appConfiguration.appMode.enabled

    init {
        analyticsService.onPause()
    }

    override fun onCleared() = disposables.dispose()
    override fun createInitialState() = RecoveryEvent.RecoveryIdle

    override fun handleAction(action: SocialEvent) {
        when {
            // A reset offers the "signIn" providers, while disconnect and cancel use
            // "manageAccount".
            action == SocialEvent.ServiceStateReset -> setEffect(SocialProviderEvent.SocialOptionProvided(clientConfigRepository.getProvidersForSection("signIn")))
            // Looks up the current providerId; a null id or unknown key yields a null provider in
            // the state.
            action == SocialEvent.ServiceStateDisconnected -> setState(RecoveryEvent.SocialProviderState(clientConfigRepository.getProvidersForSection("manageAccount")[providerId]))
            action is SocialEvent.RecoveryAction -> action.userName.let { userName ->
                setState(RecoveryEvent.RecoveryInProgress)
                val json = JsonObject().apply { addProperty("logonName", userName) }
                val apiRequest = ApiRequest(ServiceCursorHelper.currentService(), "auth/RecoverPassword").apply {
                    // The JSON body holding the logon name is carried in errorMessage.
                    errorMessage = json.toString()
                }
                val completable = apiRequest.post().ignoreElement()
                val poster = UserNameEventPoster(this, userName)
                val errorHandler = ErrorLambda(this)
                // Failures become RecoveryStateError via ErrorLambda; successes go to
                // UserNameEventPoster with the same user name.
                val errorConsumer = FunctionConsumer(0, errorHandler)
                val observer = CallbackCompletableObserver(errorConsumer, poster)
                completable.subscribe(observer)
                // Registered for disposal so a result cannot reach a cleared model.
                DisposableUtils.add(disposables, observer)
                Unit
            }
            action is SocialEvent.OnServiceChangeRequired -> action.provider.let {
                // The lookup is subscribed with a scheduler; success reports the chosen provider,
                // failure reports a null provider.
                val single = Single.fromCallable(MediaDurationTask(0, deviceAuthorizationManager)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                val serviceLambda = ServiceLambda(this, it)
                val updateCallback = UpdateCallback(0, serviceLambda)
                val errorLambdaAlt = ErrorLambdaAlt(this)
                val errorConsumer = FunctionConsumerAlt(0, errorLambdaAlt)
                val observer = ConsumerSingleObserver(updateCallback, errorConsumer)
                single.subscribe(observer)
                DisposableUtils.add(disposables, observer)
            }
            action == SocialEvent.SocialNetworkStarted ->
                ValueRelay.DEFAULT.emit(ManualSignInEvent(serviceManager.latestService))
            action is SocialEvent.SocialNetworkActivityResult ->
                clientConfigRepository.onActivityResult(action.requestCode, action.resultCode, action.data)
            // Like activity results, the answer goes to the providers that sign in to accounts.
            action == SocialEvent.SocialNetworkPermissionResult ->
                clientConfigRepository.getProvidersForSection("manageAccount").forEach { it.value.signInWithPermission() }
            action == SocialEvent.SocialNetworkCancelled ->
                clientConfigRepository.getProvidersForSection("manageAccount").forEach { it.value.reset() }
            else -> Unit
        }
    }

    fun onAuthSetupParamsReceived(
        signingUpParam: Boolean, showSkipParam: Boolean, extraServerUrl: String?, hideServerMenu: Boolean,
        skipLoggingIn: Boolean, showRecovery: Boolean, showOnboardingText: Boolean, extraProvider: String?,
        navigateToIAP: Boolean, returnToPayment: Boolean, extraUsername: String?, extraPassword: String?,
        toLocalStore: Boolean, openBookmarks: Boolean,
    ) {
        isUserSigningUp = signingUpParam
        showSkipButton = showSkipParam
        this.extraServerUrl = extraServerUrl
        hideServersMenu = hideServerMenu
        skipToEmailLogin = skipLoggingIn
        this.showRecovery = showRecovery
        this.showOnboardingText = showOnboardingText
        this.extraProvider = extraProvider
        // The provider asked for is the one ServiceStateDisconnected looks up.
        providerId = extraProvider
        navigateToTrialDialog = navigateToIAP
        this.returnToPayment = returnToPayment
        this.extraUsername = extraUsername
        this.extraPassword = extraPassword
        this.toLocalStore = toLocalStore
        this.openBookmarks = openBookmarks
    }

    /** Whether sign-in with outside accounts is offered: the client configuration names providers for it. */
    fun hasCodeBasedSignIn() = clientConfigRepository.getProvidersForSection("signIn").isNotEmpty()

    /** The onboarding texts of the sign-in page are used where the app has onboarding. */
    val onboardingEnabled get() = appConfiguration.onboardingSettings.isOnboardingSupported

    /** The client name the form starts with: the one of the account the app works with. */
    val clientName: String? get() = serviceManager.fallbackService?.clientName

    /**
     * All three must hold: sign-in not hidden, the feature flag on, and a fallback service
     * present.
     */
    fun canSignIn() = !signInHidden && appConfiguration.featureFlags.signInEnabled && serviceManager.fallbackService != null

    /** After an outside account's sign-in to [service]: that provider is the one the screen works with. */
    fun setLastProviderData(service: Service, providerId: String) {
        this.providerId = providerId
    }

    /** Stores the signed-in service's record as it now stands. */
    fun syncService(service: Service) = ServiceStore.updateService(service)

    /** The outside account a sign-in with a code turns on (kept as the screen's provider) or off again. */
    inner class ProviderRepository {
        fun enableProvider(id: String) {
            providerId = id
        }

        fun disableProvider(service: Service, id: String) {
            providerId = null
            syncService(service)
        }
    }

    val providerRepository = ProviderRepository()
}
