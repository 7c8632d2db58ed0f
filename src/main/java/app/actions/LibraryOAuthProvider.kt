package app.actions

import com.nimbusds.oauth2.sdk.pkce.CodeVerifier
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata
import java.net.URI

/**
 * A library sign-in through its own OAuth server (authorization code with PKCE): what the token
 * exchange after the browser's redirect needs from the provider that started it.
 */
interface LibraryOAuthProvider {
    /** The app's address that the server redirected back to with the code. */
    val redirectUri: URI

    /** The PKCE verifier of the authorization request that was sent. */
    val codeVerifier: CodeVerifier

    /** The app's client id at the library's OAuth server. */
    val clientId: String

    /** The server's discovered metadata; null while it is not loaded. */
    val providerMetadata: OIDCProviderMetadata?
}
