package app.actions

import android.content.Intent
import com.nimbusds.oauth2.sdk.AuthorizationCode
import com.nimbusds.oauth2.sdk.AuthorizationCodeGrant
import com.nimbusds.oauth2.sdk.TokenRequest
import com.nimbusds.oauth2.sdk.TokenResponse
import com.nimbusds.oauth2.sdk.id.ClientID
import java.util.concurrent.Callable

/**
 * Exchanges the authorization code from the redirect intent for tokens and returns the access
 * token value; an error response from the endpoint is rethrown as a RuntimeException carrying the
 * error as JSON.
 */
class TokenExchangeTask(val intent: Intent?, val owner: LibraryOAuthProvider) :
    Callable<String> {
    override fun call(): String {
        val provider = owner
        // A missing intent, data URI or "code" parameter yields null here and is passed on
        // unchecked.
        val code = intent?.data?.getQueryParameter("code")
        val authorizationRequest = AuthorizationCodeGrant(AuthorizationCode(code), provider.redirectUri, provider.codeVerifier)
        val clientAud = ClientID(provider.clientId)
        val tokenEndpoint = provider.providerMetadata?.tokenEndpointURI
        val d = TokenRequest(tokenEndpoint, clientAud, authorizationRequest)
        // Metadata without a token endpoint fails here ("The endpoint URI is not specified")
        // instead of producing a request with no URL; the form-encoded POST carries the grant
        // parameters and the client_id.
        val response = d.toHTTPRequest().send()
        // Only 200 is a success; any other status, including other 2xx codes, is parsed as an
        // error response.
        val res = TokenResponse.parse(response)

        // The error is turned back into JSON with the standard field names plus any custom fields,
        // so the caller gets the server's error in its original shape.
        if (!res.indicatesSuccess()) {
            val errorJson = res.toErrorResponse().errorObject?.toJSONObject() ?: net.minidev.json.JSONObject()
            throw RuntimeException(errorJson.toJSONString())
        }
        // On success the result always holds the tokens built above; the returned value is the
        // access token value of tokens.a.
        val tokens = res.toSuccessResponse().tokens
        return tokens.accessToken.value
    }
}
