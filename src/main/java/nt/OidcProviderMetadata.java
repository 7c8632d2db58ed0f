/*
 * Extends the inherited authorization metadata with three OpenID Connect endpoint URIs, listing
 * their JSON names in KNOWN_KEYS and writing them in toJson.
 */
package nt;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vs.AuthMetadata;
import vy.JsonObject2;

/**
 * OpenID Connect provider metadata.
 */
public final class OidcProviderMetadata extends AuthMetadata {
    public static final Set<String> KNOWN_KEYS;
    public URI userInfoEndpoint;
    public URI checkSessionIframe;
    public URI endSessionEndpoint;

    static {
        HashSet<String> keys = new HashSet<>(AuthMetadata.k);
        keys.add("userinfo_endpoint");
        keys.add("check_session_iframe");
        keys.add("end_session_endpoint");
        // Wrapped as unmodifiable, so callers that try to add keys get
        // UnsupportedOperationException.
        KNOWN_KEYS = Collections.unmodifiableSet(keys);
    }

    /**
     * Starts from the parent's JSON and adds each endpoint only when it is set, so an unset URI is
     * left out rather than written as null.
     */
    @Override
    public JsonObject2 toJson() {
        JsonObject2 o = super.toJson();
        if (userInfoEndpoint != null) {
            o.put("userinfo_endpoint", userInfoEndpoint.toString());
        }
        if (checkSessionIframe != null) {
            o.put("check_session_iframe", checkSessionIframe.toString());
        }
        if (endSessionEndpoint != null) {
            o.put("end_session_endpoint", endSessionEndpoint.toString());
        }
        return o;
    }
}
