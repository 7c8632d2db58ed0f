/*
 * Exchanges the authorization code in a redirect Intent for an access token. It builds an
 * authorization-code grant with the owner's redirect URI and code verifier, then sends a token
 * request to the token endpoint from the owner's provider metadata. It returns the access token
 * string, blocking until the HTTP reply arrives.
 */
package app.actions

import android.content.Intent
import com.nimbusds.oauth2.sdk.AuthorizationCode
import com.nimbusds.oauth2.sdk.AuthorizationCodeGrant
import com.nimbusds.oauth2.sdk.TokenRequest
import com.nimbusds.oauth2.sdk.TokenResponse
import com.nimbusds.oauth2.sdk.id.ClientID
import java.util.concurrent.Callable

class TokenExchangeTask(val intent: Intent?, val owner: LibraryOAuthProvider) :
    Callable<String> {
    override fun call(): String {
        val provider = owner
        val code = intent?.data?.getQueryParameter("code")
        val authorizationRequest = AuthorizationCodeGrant(AuthorizationCode(code), provider.redirectUri, provider.codeVerifier)
        val clientAud = ClientID(provider.clientId)
        val tokenEndpoint = provider.providerMetadata?.tokenEndpointURI
        val tokenRequest = TokenRequest(tokenEndpoint, clientAud, authorizationRequest)
        val response = tokenRequest.toHTTPRequest().send()
        val res = TokenResponse.parse(response)

        // An error response is thrown as a RuntimeException carrying its error JSON, or an empty
        // JSON object when the response holds no error object.
        if (!res.indicatesSuccess()) {
            val errorJson = res.toErrorResponse().errorObject?.toJSONObject() ?: net.minidev.json.JSONObject()
            throw RuntimeException(errorJson.toJSONString())
        }
        val tokens = res.toSuccessResponse().tokens
        return tokens.accessToken.value
    }
}
