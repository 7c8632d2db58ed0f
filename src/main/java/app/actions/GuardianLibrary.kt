/*
 * Signs in through an OpenID Connect authorization code flow with PKCE instead of the web dialog.
 * buildAuthRequest creates a fresh code verifier and a deep-link redirect address, then hands
 * request building to DeepLinkSource. onActivityResult exchanges the returned code and authorizes
 * it with the server. The verifier and redirect address are stored between those two steps, so the
 * exchange needs buildAuthRequest to have run first on the same object.
 */
package app.actions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.api.ExternalAuthRequests
import app.callbacks.DeepLinkSource
import app.catalog3.SignInProviders
import app.di.AppContext
import app.settings3.AppConfig
import com.nimbusds.oauth2.sdk.pkce.CodeVerifier
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import java.net.URI
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GuardianLibrary : BrowserAuthProvider(
    "theguardian",
    "Guardian",
    "Guardian"
), LibraryOAuthProvider {
    private val accountStore: AppConfig = AppContext.current()!!.appConfiguration

    private var deeplinkUri: URI? = null
    var sessionService: OIDCProviderMetadata? = null

    private var connectionService: CodeVerifier? = null

    // What the token exchange needs of the request buildAuthRequest made.
    override val redirectUri: URI get() = deeplinkUri!!
    override val codeVerifier: CodeVerifier get() = connectionService!!
    override val clientId: String get() = accountStore.oemBuildParams.oAuthClientId
    /**
     * Null until sessionService is assigned from outside.
     */
    override val providerMetadata: OIDCProviderMetadata? get() = sessionService

    override val iconResId: Int
        get() = R.drawable.ic_library

    override val accentColor: Int
        get() = R.color.library_color

    override val textColor: Int
        get() = R.color.colorOnPrimary

    override val loginStatusBarColor: Int
        get() = R.color.library_login_bg

    override val loginBackgroundColor: Int
        get() = R.color.library_login_bg


    override val logoResId: Int
        get() = R.drawable.ic_library_id_icon

    /**
     * Returns a fixed name, whatever the context's locale.
     */
    override fun getName(context: Context): String {
        return "Guardian"
    }


    override fun buildAuthRequest(
        context: Activity,
        service: Service,
        viewUrl: String?,
        key: String,
        authtType: SignInProviders.SignInSource,
        currentAccount: Boolean,
        userData: String?,
    ): Single<Pair<Uri, String>> {

        // Each request gets a new verifier, so every sign-in attempt carries its own PKCE pair.
        connectionService = CodeVerifier()

        deeplinkUri =
            URI("${context.getString(R.string.scheme)}://${context.getString(R.string.deeplink_host)}")

        val url = DeepLinkSource(this, key)

        // DeepLinkSource emits the request address and key when the Single is subscribed.
        return Single.create(url)


    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // TokenExchangeTask runs on an io thread. authorizeToken then authorizes the code it
        // returns under the signup source, without linking the current account.
        val url = TokenExchangeTask(data, this)

        val accessCodes = Single.fromCallable(url)
            .subscribeOn(Schedulers.io())
        val authorized = accessCodes.flatMap { accessCode: String ->
            ExternalAuthRequests.authorizeToken(
                AppContext.current()!!.serviceManager.service,
                "theguardian", accessCode, "signup", false
            )
        }
        // A response with no authKey fails here and goes to the error consumer.
        val token = authorized.map { element: JsonElement ->
            element.asJsonObject.get("authKey").asString
        }.observeOn(AndroidSchedulers.mainThread())

        token.subscribe(ConsumerSingleObserver<String?>({ authorizationKey ->
            if (authorizationKey != null) {
                // An error_code parameter on the redirect data overrides a received key and
                // reports an error instead.
                if (data != null && data.data?.queryParameterNames?.contains("error_code") == true) {
                    callback?.onError("An unexpected error occurred")
                } else {
                    callback?.onResult(authorizationKey, false)
                }
            }

            Timber.d("accessToken ${if (authorizationKey != null) "received" else "missing"}")

        }, { error ->
            Timber.d(error)
            callback?.onError("An unexpected error occurred")
        }))
    }
}
