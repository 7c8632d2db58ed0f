/*
 * Models an authorization-code token request carrying a code, an optional redirect URI and an
 * optional code verifier. The grant type is fixed to the authorization-code constant handed to
 * TokenRequest. toFormParams turns these into ordered form fields, and equals and hashCode both
 * work over the same three fields.
 */
package app.oauth2;

import pkce.CodeChallenge;
import secure.PkceVerifier;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class AuthCodeTokenRequest extends TokenRequest {
    public static final GrantType GRANT_TYPE;

    static {
        GrantType grantType = GrantType.AUTHORIZATION_CODE;
        GRANT_TYPE = grantType;
    }

    public final StringUri code;
    public final URI redirectUri;
    public final CodeChallenge codeVerifier;

    public AuthCodeTokenRequest(StringUri code, URI redirectUri, CodeChallenge codeVerifier) {
        super(GRANT_TYPE);
        this.code = code;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
    }

    /**
     * Each value is wrapped in a single-element list, giving a multi-valued map; insertion order
     * puts grant_type and code first.
     */
    public final LinkedHashMap toFormParams() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("grant_type", Collections.singletonList(GRANT_TYPE.value));
        params.put("code", Collections.singletonList(this.code.value));
        URI uri = redirectUri;
        // A missing redirect URI or verifier means the field is omitted entirely rather than sent
        // empty.
        if (uri != null) {
            params.put("redirect_uri", Collections.singletonList(uri.toString()));
        }
        PkceVerifier verifier = codeVerifier;
        if (verifier != null) {
            byte[] bytes = verifier.bytes;
            // Bytes are decoded as UTF-8; a verifier with null bytes still adds code_verifier,
            // holding a null entry.
            params.put("code_verifier",
                    Collections.singletonList(bytes == null ? null : new String(bytes, StandardCharsets.UTF_8)));
        }

        return params;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthCodeTokenRequest)) {
            return false;
        } else {
            AuthCodeTokenRequest request = (AuthCodeTokenRequest) other;
            StringUri otherCode = request.code;
            // code is dereferenced directly, so it must be non-null here; redirectUri and
            // codeVerifier may be null on either side.
            return this.code.equals(otherCode) && Objects.equals(this.redirectUri, request.redirectUri) && Objects.equals(this.codeVerifier, request.codeVerifier);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(code, redirectUri, codeVerifier);
    }
}
