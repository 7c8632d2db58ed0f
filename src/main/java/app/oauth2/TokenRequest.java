/*
 * Base for token requests, holding a grant type that the constructor requires to be non-null.
 */
package app.oauth2;

import java.util.Objects;

public abstract class TokenRequest {
    public final GrantType grantType;

    public TokenRequest(GrantType grantType) {
        Objects.requireNonNull(grantType);
        this.grantType = grantType;
    }
}
