package app.actions

import accounts.SwitchAccount
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import apiinternal.ClientCallbacks
import apiinternal.GoogleApiClientImpl
import apiinternal.OptionalPendingResultImpl
import auth.Auth
import androidx.collection.ArrayMap
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.gson.JsonObject
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import androidx.core.content.ContextCompat
import app.di.AppComponent3
import io.reactivex.disposables.Disposable
import gmsinternal.ClientSettings
import gmsinternal.ObjectUtils
import gmsinternal.Preconditions
import logging.Logger2
import app.oauth.AccountProvider
import io.reactivex.internal.observers.ConsumerSingleObserver
import results.ImmediatePendingResult
import results.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import signin.SignInResult
import signinclient.SignIn
import signinclient.SignInOptions
import signininternal.SignInClientImpl
import signininternal.SignInHelper
import signininternal.SignInStorage
import signininternal.SilentSignInCall
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class GoogleAuthProvider : AccountProvider {

    var activityRef: WeakReference<Activity>? = null
    var apiClient: GoogleApiClientImpl? = null
    var service: Service? = null
    var callback: AccountProvider.AccountAuthCallback? = null
    var linkAccount = false
    var signingIn = false
    var resultPending = false

    override val id: String = "google"

    override val title: String get() = AppComponent3.current().appContext.getString(R.string.auth_google)

    override val logoRes = R.drawable.ic_logo_googleg_48_dp

    override val iconRes = R.drawable.ic_google_icon

    override val borderColor = R.color.google_plus_signin_border

    override val backgroundColor = R.color.google_plus_signin_bg

    override val textColor = R.color.google_plus_signin_text

    override val brandColor = R.color.google_color

    override val authLabel: String get() = AppComponent3.current().appContext.getString(R.string.onboarding_authorization_google)

    override fun getContentDescription(context: Context?) = context?.getString(R.string.onboarding_authorization_google_content_description)!!

    override var available = false
        set(value) {
            field = value
        }

    val activity: Activity?
        get() {
            var activity = activityRef?.get()
            if (activity != null && activity.isFinishing) {
                activity = null
                activityRef = null
            }
            return activity
        }

    override fun signInWithPermission() {
        activity?.run {
            if (ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") == 0) {
                startSignIn(this, service, linkAccount, null, callback)
            }
        }
    }

    override fun signIn(activity: Activity, service: Service, cb: AccountProvider.AccountAuthCallback?): Disposable? {
        startSignIn(activity, service, true, null, cb)
        return null
    }

    override fun startSignIn(activity: Activity, service: Service?, linkAccount: Boolean, authUrl: String?, cb: AccountProvider.AccountAuthCallback?): Disposable? {
        activityRef = WeakReference(activity)
        this.service = service
        callback = cb
        this.linkAccount = linkAccount
        // Callback, service and activity are still replaced first, so a repeated call during a
        // sign-in redirects its result to the newest caller.
        if (signingIn) return null
        try {
            // Any earlier client is dropped before a new one is built; a failing disconnect is
            // only logged so sign-in still proceeds.
            apiClient?.disconnect()
        } catch (e: Throwable) {
            Logger2.logError(e)
        }
        signingIn = true

        // 以默认登录配置为基础构建 GoogleSignInOptions，并补充所需的 scope
        val defaultOptions = GoogleSignInOptions.m
        Preconditions.checkNotNull(defaultOptions)
        val scopes = HashSet<Scope>(defaultOptions.c)
        val serverAuthCodeRequested = defaultOptions.f
        val forceCodeForRefreshToken = defaultOptions.g
        val idTokenRequested = defaultOptions.e
        val serverClientId = defaultOptions.h
        val account = defaultOptions.d
        val hostedDomain = defaultOptions.i
        val extensions = GoogleSignInOptions.m(defaultOptions.j)
        val logSessionId = defaultOptions.k
        scopes.add(GoogleSignInOptions.n)
        // When both of these scopes are present, one is removed so the two are never requested
        // together.
        if (scopes.contains(GoogleSignInOptions.q)) {
            val scope = GoogleSignInOptions.p
            if (scopes.contains(scope)) {
                scopes.remove(scope)
            }
        }
        // The id-token scope is added when an id token is requested and either no account is set
        // or scopes already exist.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.o)
        }
        // Copies every field of the default options, so only the scope set differs from the
        // defaults.
        val options = GoogleSignInOptions(3, ArrayList(scopes), account, idTokenRequested, serverAuthCodeRequested,
            forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId)

        // 构建带登录 API 的客户端
        val requiredScopes = HashSet<Scope>()
        val allRequestedScopes = HashSet<Scope>()
        val optionalApis = ArrayMap<Api<*>, Any>()
        val apiOptions = ArrayMap<Api<*>, Any>()
        val availability = GoogleApiAvailability.e
        val signInClientBuilder = SignIn.clientBuilder
        val connectionCallbacks = ArrayList<Any>()
        val connectionFailedListeners = ArrayList<Any>()
        val looper = activity.mainLooper
        val packageName = activity.packageName
        val className = activity.javaClass.name
        val signInApi = Auth.signInApi
        Preconditions.requireNotNull(signInApi, "Api must not be null")
        apiOptions[signInApi] = options
        val baseClientBuilder = signInApi.a
        Preconditions.requireNotNull(baseClientBuilder, "Base client builder must not be null")
        val impliedScopes = baseClientBuilder.a(options)
        allRequestedScopes.addAll(impliedScopes)
        requiredScopes.addAll(impliedScopes)
        connectionFailedListeners.add(GoogleConnectionFailedListener(this, activity))
        // The sign-in API was added above, so this check only guards against that step being
        // removed.
        Preconditions.checkState("must call addApi() to add at least one API", !apiOptions.isEmpty())
        val defaultSignInOptions = SignInOptions.defaultOptions
        val signInClientApi = SignIn.api
        val signInOptions = if (apiOptions.containsKey(signInClientApi)) apiOptions[signInClientApi] as SignInOptions else defaultSignInOptions
        val settings = ClientSettings(null, requiredScopes, optionalApis, packageName, className, signInOptions)
        val optionalApiSettings = settings.optionalApiSettings
        val apiOptionality = ArrayMap<Api<*>, Boolean>()
        val clients = ArrayMap<Api.ClientKey<*>, Api.Client>()
        val clientCallbacks = ArrayList<ClientCallbacks>()
        var signInProviderApi: Api<*>? = null
        for (api in apiOptions.keys) {
            val apiOption = apiOptions[api]
            val optional = optionalApiSettings[api] != null
            apiOptionality[api] = optional
            val clientCallback = ClientCallbacks(api, optional)
            clientCallbacks.add(clientCallback)
            val clientBuilder = api.a
            Preconditions.checkNotNull(clientBuilder)
            val builtClient = clientBuilder.b(activity, looper, settings, apiOption, clientCallback, clientCallback)
            clients[api.b] = builtClient
            // At most one built client may act as sign-in provider; a second one throws.
            if (builtClient.c()) {
                if (signInProviderApi != null) {
                    throw IllegalStateException("${api.c} cannot be used with ${signInProviderApi.c}")
                }
                signInProviderApi = api
            }
        }
        if (signInProviderApi != null) {
            // Scopes are only implied by the sign-in options, so the required and requested sets
            // match unless scopes were added directly.
            val scopesMatch = requiredScopes == allRequestedScopes
            val apiName = signInProviderApi.c
            if (!scopesMatch) {
                throw IllegalStateException("Must not set scopes in GoogleApiClient.Builder when using $apiName. Set account in GoogleSignInOptions.Builder instead.")
            }
        }
        val signInMode = GoogleApiClientImpl.selectSignInMode(clients.values, true)
        val newClient = GoogleApiClientImpl(activity, ReentrantLock(), looper, settings, availability, signInClientBuilder,
            apiOptionality, connectionCallbacks, connectionFailedListeners, clients, -1, signInMode, clientCallbacks)
        val allClients = GoogleApiClient.b
        // The shared client list is guarded by its own lock because other clients may update it
        // concurrently.
        synchronized(allClients) {
            allClients.add(newClient)
        }
        apiClient = newClient

        // 先尝试静默登录，未能立即得到结果时再启动交互式登录
        val context = newClient.context
        val clientKey = Auth.clientKey
        val requestedOptions = (newClient.getClient(clientKey) as SignInClientImpl).signInOptions
        val logger = SignInHelper.logger
        logger.debug("silentSignIn()")
        logger.debug("getEligibleSavedSignInResult()")
        Preconditions.checkNotNull(requestedOptions)
        val storage = SignInStorage.getInstance(context)
        val savedOptions = synchronized(storage) {
            storage.savedOptions
        }
        var savedResult: SignInResult? = null
        if (savedOptions != null) {
            val savedAccount = savedOptions.d
            val requestedAccount = requestedOptions.d
            // A saved result is reused only for the same account, with no server auth code
            // requested, a matching server client id when an id token is wanted, and saved scopes
            // covering all requested scopes.
            if (savedAccount == requestedAccount && !requestedOptions.f
                && (!requestedOptions.e || savedOptions.e && ObjectUtils.equal(requestedOptions.h, savedOptions.h))
                && HashSet(savedOptions.f()).containsAll(HashSet(requestedOptions.f()))
            ) {
                val accountStorage = SignInStorage.getInstance(context)
                val storedAccount = synchronized(accountStorage) {
                    accountStorage.savedAccount
                }
                // The stored token must have at least 300 seconds left; for example an expiry of
                // 1000 is accepted only while the current time in seconds is below 700.
                if (storedAccount != null && System.currentTimeMillis() / 1000L < storedAccount.i - 300L) {
                    savedResult = SignInResult(storedAccount, Status.f)
                }
            }
        }
        val pendingResult = if (savedResult != null) {
            logger.debug("Eligible saved sign in result found")
            val result: BasePendingResult<SignInResult> = ImmediatePendingResult(newClient)
            result.setResult(savedResult)
            OptionalPendingResultImpl(result)
        } else {
            logger.debug("trySilentSignIn()")
            val apiMethod = newClient.enqueue(SilentSignInCall(newClient, context, requestedOptions))
            OptionalPendingResultImpl(apiMethod)
        }
        // A ready result (saved or finished at once) is handled synchronously; otherwise the
        // callback is set and the interactive sign-in screen is started too.
        if (pendingResult.basePendingResult.isReady()) {
            val basePendingResult = pendingResult.basePendingResult
            // Repeats the readiness check just made, so this throw is not reached from here.
            if (!basePendingResult.isReady()) {
                throw IllegalStateException("Result is not available. Check that isDone() returns true before calling get().")
            }
            handleSignInResult(basePendingResult.await(0L, TimeUnit.MILLISECONDS) as SignInResult)
        } else {
            pendingResult.setResultCallback(ResultCallback<SignInResult> { handleSignInResult(it) })
            val currentClient = apiClient!!
            val intent = SignInHelper.getSignInIntent(currentClient.context, (currentClient.getClient(clientKey) as SignInClientImpl).signInOptions)
            // The answer comes back through onActivityResult with this request code.
            activity.startActivityForResult(intent, CODE_GOOGLE_SIGN_IN)
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes, or after the client was cleared, are ignored.
        if (requestCode == CODE_GOOGLE_SIGN_IN && apiClient != null) {
            resultPending = false

            val result: SignInResult
            // No data is treated as a failure with the fallback status; an account present is
            // taken as success whatever status the extras carry.
            if (data == null) {
                result = SignInResult(null, Status.h)
            } else {

                val status = data.getParcelableExtra<Status?>("googleSignInStatus")
                val account = data.getParcelableExtra<GoogleSignInAccount?>("googleSignInAccount")

                result = if (account == null) {
                    SignInResult(null, status ?: Status.h)
                } else {
                    SignInResult(account, Status.f)
                }
            }
            handleSignInResult(result)
        }
    }

    fun handleSignInResult(result: SignInResult) {
        // If the activity is gone or finishing, the client is torn down and state reset without
        // reporting anything to the callback.
        if (activity == null) {
            activityRef = null
            try {
                apiClient?.disconnect()
            } catch (e: Throwable) {
                Logger2.logError(e)
            }

            signingIn = false
            resultPending = false
            return
        }
        signingIn = false
        val status = result.status

        val statusCode = status.b
        // Status codes of zero or below count as success and send the account profile to the
        // server.
        if (statusCode <= 0) {
            val json = JsonObject()
            json.addProperty("Provider", "google")
            json.addProperty("AuthType", SwitchAccount.SignInSource.signup.name)

            val googleSignInAccount = result.account
            json.addProperty("Id", googleSignInAccount.c)
            json.addProperty("Email", googleSignInAccount.e)
            json.addProperty("FirstName", googleSignInAccount.l)
            json.addProperty("LastName", googleSignInAccount.m)
            json.addProperty("DisplayName", googleSignInAccount.f)
            googleSignInAccount.g?.let { json.addProperty("ProfileImageUrl", it.toString()) }

            if (linkAccount) {
                json.addProperty("linkToCurrentAccount", true)
            }

            // Cleared before the request so a late activity result for this sign-in is ignored.
            apiClient = null

            val singleStrings = ApiRequest(this.service, "ExternalAuth/AuthPerson")
                .apply { body = json.toString() }
                .execute()

            singleStrings
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerSingleObserver(ResultConsumer2(0, callback), ErrorConsumer(0, callback)))
            return
        }
        // This code is returned silently with no error toast; signingIn is already false so
        // sign-in can start again.
        if (statusCode == 12501) {
            return
        }
        // Falls back to the whole status text when it has no message.
        showError(status.c ?: status.toString())
    }

    fun showError(error: String?) {
        // Nothing is shown or logged when the activity is gone or finishing, or the message is
        // empty.
        activity?.takeIf { !it.isFinishing && !TextUtils.isEmpty(error) }?.run {
            val tree = Logger2.tree
            tree.tag(GoogleAuthProvider::class.java.simpleName)
            tree.error(error)
            Toast.makeText(this, getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val CODE_GOOGLE_SIGN_IN = 3215
    }
}
