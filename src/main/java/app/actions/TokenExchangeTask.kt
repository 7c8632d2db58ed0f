package app.actions

import android.content.Intent
import com.google.android.gms.internal.play_billing.m3_2
import com.nimbusds.oauth2.sdk.ParseException
import com.nimbusds.oauth2.sdk.SerializeException
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Callable

/**
 * Exchanges the authorization code from the redirect intent for tokens and returns the access
 * token value; an error response from the endpoint is rethrown as a RuntimeException carrying the
 * error as JSON.
 */
class TokenExchangeTask(val intent: Intent?, val owner: LibraryOAuthProvider) :
    Callable<Any?> {
    override fun call(): Any? {
        val provider = owner
        // A missing intent, data URI or "code" parameter yields null here and is passed on
        // unchecked.
        val code = intent?.data?.getQueryParameter("code")
        val authorizationResponse = us.d_2(code)
        val authorizationRequest = us.e_2(authorizationResponse, provider.redirectUri, provider.codeVerifier)
        val clientAud = at.a_2(provider.config.oauth.clientId)
        val tokenEndpoint = provider.providerMetadata?.b
        // This is built before the null check on the endpoint, so a missing endpoint is only
        // reported after the grant and client objects exist.
        val d = us.p_2(tokenEndpoint, clientAud, authorizationRequest)
        // Metadata without a token endpoint fails here instead of producing a request with no URL.
        if (tokenEndpoint == null) {
            throw SerializeException("The endpoint URI is not specified", null)
        }

        // Builds the form-encoded POST request for the token endpoint
        val url: URL = try {
            tokenEndpoint.toURL()
        } catch (e: MalformedURLException) {
            throw SerializeException(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw SerializeException(e.message, e)
        }
        val request = zs.b_2(zs.b_2.a_2.POST, url)
        val contentType = fs.a_2.e
        request.a.put("Content-Type", Arrays.asList(contentType?.toString()))
        // Parameters already in the request body are parsed first, so the grant parameters added
        // after them win on a duplicate key.
        val params: LinkedHashMap<String, List<String>> = try {
            g2.a_2.a(contentType, null, request.b())
            val query: Map<String, List<String>> =
                if (z.j_2.a(request.b)) Collections.emptyMap() else et.b_2.a(request.b)
            LinkedHashMap(query)
        } catch (e: ParseException) {
            throw SerializeException(e.message, e)
        }
        params.putAll(authorizationRequest.a())
        val grantType = authorizationRequest.a
        // The ordinal of the grant's scope requirement selects the check; a grant that requires
        // scope always fails here because no scope is supplied.
        when (us.p_2.a.`$SwitchMap$us$k_2`[grantType.e.ordinal]) {
            1 -> throw SerializeException("Scope is required for the $grantType grant", null)
            2 -> if (v1.a0_2.e(null)) {
                throw NullPointerException()
            }
            else -> {
            }
        }
        // client_id is set after the grant parameters and overwrites any client_id they carry.
        params["client_id"] = Collections.singletonList(clientAud.b)
        val customParams = d.b
        // Custom parameters are added last and can override any standard parameter with the same
        // name.
        if (!Collections.unmodifiableMap(customParams).isEmpty()) {
            params.putAll(Collections.unmodifiableMap(customParams))
        }
        // Replaces the body with the merged parameters, form-encoded.
        request.b = et.b_2.b(params)

        val response = request.d()
        val status = response.c
        val res: m3_2
        // Only 200 is a success; any other status, including other 2xx codes, is parsed as an
        // error response.
        if (status == 200) {
            val expected = intArrayOf(200)
            if (status != expected[0]) {
                throw ParseException(
                    "Unexpected HTTP status code " + status + ", must be " + Arrays.toString(expected),
                    null
                )
            }
            val json = response.a()
            val tokenType = dt.b_2(um.l_2.f(json, "token_type"))
            val bearer = dt.b_2.d
            val accessToken: dt.a_2
            // token_type is matched against Bearer, then DPoP, then the third supported type; any
            // other value is rejected.
            if (bearer == tokenType) {
                bk.e_2.b(json, bearer)
                accessToken = dt.c_2(
                    bearer,
                    um.l_2.f(json, "access_token"),
                    bk.e_2.e(json),
                    bk.e_2.f(json),
                    bk.e_2.c(json),
                    bk.e_2.d(json)
                )
            } else {
                val dpop = dt.b_2.e
                if (dpop == tokenType) {
                    bk.e_2.b(json, dpop)
                    accessToken = dt.d_2(
                        dpop,
                        um.l_2.f(json, "access_token"),
                        bk.e_2.e(json),
                        bk.e_2.f(json),
                        bk.e_2.c(json),
                        bk.e_2.d(json)
                    )
                } else {
                    val other = dt.b_2.f
                    if (other != tokenType) {
                        throw ParseException("Unsupported token_type: $tokenType", null)
                    }
                    bk.e_2.b(json, other)
                    val value = um.l_2.f(json, "access_token")
                    val lifetime = bk.e_2.e(json)
                    val scope = bk.e_2.f(json)
                    val issuedTokenType = bk.e_2.d(json)
                    // This token type is built with null in the fourth position, so that field
                    // from the JSON is not read for it.
                    accessToken = dt.e_2(other, value, lifetime, scope, null, issuedTokenType)
                }
            }

            // A refresh_token that is missing or null gives no refresh token; one that fails to
            // parse aborts the whole response.
            val refreshTokenValue = um.l_2.h(json, "refresh_token")
            val refreshToken = if (refreshTokenValue == null) {
                null
            } else {
                try {
                    dt.f_2(refreshTokenValue)
                } catch (e: Exception) {
                    throw ParseException("Illegal refresh token", e)
                }
            }

            var deviceSecret: mt.a_2? = null
            if (json["device_secret"] != null) {
                val secret = um.l_2.f(json, "device_secret")
                // An empty device_secret is treated as absent.
                if (!z.j_2.a(secret)) {
                    deviceSecret = mt.a_2(secret)
                }
            }

            val tokens = if (json["id_token"] != null) {
                val idToken = try {
                    s1.v_2.c(um.l_2.f(json, "id_token"))
                } catch (e: java.text.ParseException) {
                    throw ParseException("Couldn't parse ID token: " + e.message, e)
                }
                ot.a_2(idToken, accessToken, refreshToken, deviceSecret)
            } else {
                ot.a_2(accessToken, refreshToken, deviceSecret)
            }

            // Everything that is not a standard token parameter is kept as a custom parameter
            val extraParams = HashMap<String, Any?>(json)
            val token = tokens.a
            @Suppress("UNCHECKED_CAST")
            val reserved = HashSet<String>((token.e() as HashMap<String, Any?>).keys)
            reserved.add("access_token")
            reserved.add("token_type")
            // expires_in counts as reserved only when a positive lifetime was parsed; otherwise it
            // stays among the custom parameters.
            if (token.f > 0L) {
                reserved.add("expires_in")
            }
            if (token.g != null) {
                reserved.add("scope")
            }
            if (token.h != null) {
                reserved.add("authorization_details")
            }
            if (token.i != null) {
                reserved.add("issued_token_type")
            }
            val refresh = tokens.b
            if (refresh != null) {
                @Suppress("UNCHECKED_CAST")
                val refreshParams = HashSet<String>((refresh.e() as HashMap<String, Any?>).keys)
                refreshParams.add("refresh_token")
                reserved.addAll(refreshParams)
            }
            val allReserved = HashSet<String>(Collections.unmodifiableSet(reserved))
            if (tokens.c != null) {
                allReserved.add("id_token")
            }
            if (tokens.d != null) {
                allReserved.add("device_secret")
            }
            for (name in Collections.unmodifiableSet(allReserved)) {
                extraParams.remove(name)
            }
            // An empty map is passed as null so the success response has no custom parameters.
            res = if (extraParams.isEmpty()) {
                ft.g_2(tokens, null)
            } else {
                ft.g_2(tokens, extraParams)
            }
        } else {
            if (status == 200) {
                throw ParseException("Unexpected HTTP status code, must not be 200 (OK)", null)
            }
            // Builds the error object leniently: an unparseable body gives an error with every
            // field null.
            val errorResponse = run {
                val json = try {
                    response.a()
                } catch (e: ParseException) {
                    return@run us.h_2(null, null, null, null)
                }
                var errorCode: String? = null
                try {
                    errorCode = um.l_2.h(json, "error")
                } catch (e: ParseException) {
                    // a malformed field is treated as absent
                }
                // An error code that is not allowed is dropped instead of failing.
                if (!us.h_2.b(errorCode)) {
                    errorCode = null
                }
                var description: String? = null
                try {
                    description = um.l_2.h(json, "error_description")
                } catch (e: ParseException) {
                    // a malformed field is treated as absent
                }
                val uri: URI? = try {
                    if (json["error_uri"] != null) um.l_2.j(json, "error_uri") else null
                } catch (e: ParseException) {
                    null
                }
                var extra: HashMap<String, String?>? = null
                // Only string or null values other than the three standard fields are kept as
                // custom error parameters; nested values are discarded.
                for (entry in json.entries) {
                    if ("error" != entry.key && "error_description" != entry.key
                        && "error_uri" != entry.key
                        && (entry.value == null || entry.value is String)
                    ) {
                        if (extra == null) {
                            extra = HashMap()
                        }
                        extra[entry.key] = entry.value as String?
                    }
                }
                // Drops characters that are not allowed in an error description
                val cleanDescription = if (description == null) {
                    null
                } else {
                    val builder = StringBuilder()
                    for (ch in description.toCharArray()) {
                        if (us.h_2.a(ch)) {
                            builder.append(ch)
                        }
                    }
                    builder.toString()
                }
                // The code was nulled above if not allowed and the description was filtered, so
                // these checks pass for either value.
                if (!us.h_2.b(errorCode)) {
                    throw IllegalArgumentException("Illegal char(s) in code, see RFC 6749, section 5.2")
                }
                if (!us.h_2.b(cleanDescription)) {
                    throw IllegalArgumentException("Illegal char(s) in description, see RFC 6749, section 5.2")
                }
                val extraMap: Map<String, String?> =
                    if (a0.h_2.c(extra)) Collections.unmodifiableMap(extra) else Collections.emptyMap()
                us.h_2(errorCode, cleanDescription, uri, extraMap)
            }
            res = us.o_2(errorResponse)
        }

        // The error is turned back into JSON with the standard field names plus any custom fields,
        // so the caller gets the server's error in its original shape.
        if (!res.b()) {
            val errorResponse = res as us.o_2
            val errorJson = vy.d_2()
            val error = errorResponse.b
            if (error != null) {
                val fields = vy.d_2()
                val errorCode = error.b
                if (errorCode != null) {
                    fields["error"] = errorCode
                }
                val description = error.c
                if (description != null) {
                    fields["error_description"] = description
                }
                val uri = error.d
                if (uri != null) {
                    fields["error_uri"] = uri.toString()
                }
                val custom = error.e
                if (!(if (a0.h_2.c(custom)) Collections.unmodifiableMap(custom) else Collections.emptyMap<String, String>()).isEmpty()) {
                    fields.putAll(if (a0.h_2.c(custom)) Collections.unmodifiableMap(custom) else Collections.emptyMap<String, String>())
                }
                errorJson.putAll(fields)
            }
            throw RuntimeException(vy.d_2.c(errorJson, vy.h_2.a))
        }
        // On success the result always holds the tokens built above; the returned value is the
        // access token value of tokens.a.
        val tokens = res.h().b as ot.a_2
        return tokens.a.b
    }
}
