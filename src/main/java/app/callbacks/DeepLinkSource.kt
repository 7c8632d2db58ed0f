package app.callbacks

import android.net.Uri
import app.actions.GuardianLibrary
import app.di.AppContext
import com.nimbusds.oauth2.sdk.AuthorizationRequest
import com.nimbusds.oauth2.sdk.ResponseType
import com.nimbusds.oauth2.sdk.Scope
import com.nimbusds.oauth2.sdk.id.ClientID
import com.nimbusds.oauth2.sdk.id.Issuer
import com.nimbusds.oauth2.sdk.id.State
import com.nimbusds.oauth2.sdk.pkce.CodeChallengeMethod
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * The library sign-in's authorization request (authorization code with PKCE): reads the OAuth
 * server's metadata from the build's issuer (oauth_issuer_url), keeps it on the provider for the
 * token exchange after the redirect, and emits the request's browser address with the sign-in's
 * request key. A failed discovery ends the sign-in with its error.
 */
class DeepLinkSource(private val provider: GuardianLibrary, private val key: String) :
    SingleOnSubscribe<Pair<Uri, String>> {

    override fun subscribe(emitter: SingleEmitter<Pair<Uri, String>>) {
        val params = AppContext.current().appConfiguration.oemBuildParams
        val metadata = OIDCProviderMetadata.resolve(Issuer(params.oAuthIssuerUrl))
        provider.sessionService = metadata
        val request = AuthorizationRequest.Builder(ResponseType.CODE, ClientID(provider.clientId))
            .scope(Scope.parse(params.oAuthScope))
            .redirectionURI(provider.redirectUri)
            .codeChallenge(provider.codeVerifier, CodeChallengeMethod.S256)
            .state(State())
            .endpointURI(metadata.authorizationEndpointURI)
            .build()
        emitter.onSuccess(Pair(Uri.parse(request.toURI().toString()), key))
    }
}
